/*
 * Holds a six-byte device address as an immutable UBytes value, built from a byte array, a UBytes
 * or a separator-joined hex string. Both constructors enforce the six-byte length, and fromString
 * goes through the byte-array constructor, so every path ends in the same check. toString writes
 * the bytes in stored order joined by colons, and compareTo leaves the ordering to UBytes.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;

public class BtDeviceAddress
    extends AbstractSimplePojo
    implements Comparable<BtDeviceAddress>
{
    //-------------------------------------------------------------------------------------------------------------------

    // CHECKSTYLE:OFF MagicNumber

    public static final int ADDRESS_DATA_SIZE = 6;

    public static final String DEFAULT_HEX_SEPARATOR = ":";

    // CHECKSTYLE:ON

    //-------------------------------------------------------------------------------------------------------------------

    private final UBytes addrData;

    //-------------------------------------------------------------------------------------------------------------------

    public BtDeviceAddress(final byte[] addrData)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(addrData);
        // The length is checked after the null check, so a null array fails in ArgUtils rather
        // than here; a 5- or 7-byte array throws with its size in the message.
        if (addrData.length != ADDRESS_DATA_SIZE)
        {
            // CHECKSTYLE:OFF MagicNumber

            throw new IllegalArgumentException("invalid size: " + addrData.length);

            // CHECKSTYLE:ON
        }

        this.addrData = UBytes.create(addrData);
    }

    public BtDeviceAddress(final UBytes addrData)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(addrData);
        if (addrData.length() != ADDRESS_DATA_SIZE)
        {
            throw new IllegalArgumentException("invalid size: " + addrData.length());
        }

        // The UBytes is stored as given, without the UBytes.create step the byte-array constructor
        // uses.
        this.addrData = addrData;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public UBytes getData()
    {
        return addrData;
    }

    //-------------------------------------------------------------------------------------------------------------------

    @Override
    public int compareTo(final BtDeviceAddress o)
    {
        if (o == null)
        {
            // A null argument sorts below every address.
            return 1;
        }

        return addrData.compareTo(o.addrData);
    }

    //-------------------------------------------------------------------------------------------------------------------

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addrData.length(); i++)
        {
            // The separator goes before every byte but the first, so six bytes give five colons.
            if (i > 0)
            {
                sb.append(DEFAULT_HEX_SEPARATOR);
            }

            final int b = addrData.get(i);
            final String hexStr = HexStringUtils.uint8ToSimpleHexString(b);
            sb.append(hexStr);
        }

        return sb.toString();
    }

    //-------------------------------------------------------------------------------------------------------------------

    public static BtDeviceAddress fromString(final String s)
        throws IllegalArgumentException
    {
        ArgUtils.assertStringNotEmpty(s);
        // The parser is told to expect six bytes, and the constructor then checks the length
        // again.
        final byte[] addrData = HexStringUtils.hexStringToByteArr(s, ADDRESS_DATA_SIZE);
        return new BtDeviceAddress(addrData);
    }

    //-------------------------------------------------------------------------------------------------------------------

}
