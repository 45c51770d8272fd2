package com.valmerel.iclc.utils.net;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

/**
 * Misc internet/network utils.
 */
public final class NetUtils {
	public static final int MAC_ADDRESS_BYTES = 6;
	public static final String MAC_ADDRESS_BYTES_SEPARATOR = ":";


	/**
	 * A null array yields the text "null" rather than an exception. All bytes in data are
	 * formatted, not only MAC_ADDRESS_BYTES, with MAC_ADDRESS_BYTES_SEPARATOR as the only
	 * separator.
	 */
	public static String macAddressDataToString(final byte[] data) {
		if (data == null) {
			return "null";
		}
		return HexStringUtils.ubyteArrToHexString(data, 0, data.length, "", "", "", MAC_ADDRESS_BYTES_SEPARATOR);
	}

	/**
	 * Converts a hex string representation of a device address to
	 * internal byte array. Note that string case does not matter,
	 * and a separator character may be present between bytes.
	 * 
	 * @param macAddress hex-string address
	 * @return converted byte array address (6 bytes)
	 * 
	 * @throws IllegalArgumentException in case the specified string is not valid
	 */
	public static byte[] macAddressStringToData(final String macAddress) throws IllegalArgumentException {
		// Null or empty input is rejected here, before any parsing.
		ArgUtils.assertStringNotEmpty(macAddress);

		// The expected length is passed to the parser, so the result is sized to
		// MAC_ADDRESS_BYTES.
		return HexStringUtils.hexStringToByteArr(macAddress, MAC_ADDRESS_BYTES);
	}


    /**
     * Utility method to resolve passed socket address
     * 
     * @param socketAddress socket address
     * @return resolved socket address
     * @throws IllegalArgumentException illegal arg
     * @throws UnknownHostException cannot resolve
     */
    public static InetSocketAddress resolveSocketAddress(final InetSocketAddress socketAddress) throws IllegalArgumentException, UnknownHostException {
        ArgUtils.assertNotNull(socketAddress);

        // An address that is already resolved is returned as the same instance, with no lookup.
        if (!socketAddress.isUnresolved()) {
            // nothing to do
            return socketAddress;
        }

        // resolve unresolved
        final InetAddress resolvedAddress = InetAddress.getByName(socketAddress.getHostName());
        // The original port is kept; only the host part is replaced by the resolved address.
        return new InetSocketAddress(resolvedAddress, socketAddress.getPort());

    }


	private NetUtils() {
		// hidden
	}
}
