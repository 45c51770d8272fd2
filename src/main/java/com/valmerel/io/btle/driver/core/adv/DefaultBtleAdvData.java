/*
 * Wraps raw BLE advertising bytes and decodes them lazily into typed entries. Every query first
 * calls doParseEntries, which runs the provider's entry codec once and builds both an ordered
 * entry array and a type-to-bytes map. Later accessors read the map and hand specific entry types
 * to further codecs from the same provider. Decode failures do not throw from the accessors: they
 * return null or false and leave the exception in parseFailureDetails. Equality and hashing rest
 * only on the raw bytes.
 */
package com.valmerel.io.btle.driver.core.adv;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.ArrayUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.io.btle.api.adv.BtleAdvEntry;
import com.valmerel.io.btle.api.adv.IBtleAdvData;
import com.valmerel.io.btle.api.core.BtCompanyId;
import com.valmerel.io.btle.api.core.BtUuid;
import com.valmerel.io.btle.driver.core.adv.codec.IBtleAdvDataCodecProvider;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class DefaultBtleAdvData implements IBtleAdvData {
	protected final IBtleAdvDataCodecProvider codecProvider;
	protected final UBytes rawAdvData;

	// all fields below must be updated only by calling 'doParseEntries()'

	// can be set only to 'true' for fully valid data
	protected Boolean valid = null;
	protected BtleAdvEntry[] entries = null;
	protected Map<Integer, UBytes> entriesMap = null;
	/**
	 * Holds the most recent CodecException, from either the full parse or one of the per-type
	 * decoders; each new failure overwrites the previous one.
	 */
	protected Exception parseFailureDetails = null;

	/**
	 * @throws IllegalArgumentException if any arguments are null
	 */
	public DefaultBtleAdvData(UBytes rawAdvData, IBtleAdvDataCodecProvider codecProvider) throws IllegalArgumentException {
		ArgUtils.assertNotNull(codecProvider);
		ArgUtils.assertNotNull(rawAdvData);
		this.codecProvider = codecProvider;
		this.rawAdvData = rawAdvData;
	}

	public IBtleAdvDataCodecProvider getAdvDataCodecProvider() {
		return codecProvider;
	}

	@Override
	public UBytes getRawData() {
		return rawAdvData;
	}

	@Override
	public boolean isValid() {
		doParseEntries();
		// doParseEntries sets valid to a non-null value before this line, so the unboxing never
		// sees null.
		return valid;
	}

	@Override
	public boolean hasEntry(int type) {
		doParseEntries();
		return entriesMap.containsKey(type);
	}

	@Override
	public UBytes getEntry(int type) {
		doParseEntries();
		return entriesMap.get(type);
	}

	@Override
	public BtleAdvEntry[] getEntries() {
		doParseEntries();
		// A copy of the array is returned so callers cannot replace or reorder the stored entries;
		// the entry objects themselves are shared.
		return entries.clone();
	}

	@Override
	public String getDeviceName() {
		doParseEntries();
		// 0x09: complete local name
		UBytes deviceName = entriesMap.get(9);
		if (deviceName == null) {
			// 0x08: shortened local name
			deviceName = entriesMap.get(8);
		}
		if (deviceName == null) {
			return null;
		}

		String deviceNameString = null;
		try {
			// Name bytes are read as UTF-8; the catch turns any runtime failure of the conversion
			// into a null result.
			deviceNameString = new String(deviceName.toArray(), Charset.forName("UTF-8"));
		} catch (RuntimeException runtimeException) {
			// NOP
		}
		return deviceNameString;
	}

	@Override
	public IKeyValuePair<BtUuid, UBytes> getServiceDataUuid16() {
		doParseEntries();
		// 0x16: service data - 16-bit UUID
		final UBytes rawEntryData = entriesMap.get(22);
		if (rawEntryData == null) {
			return null;
		}

		IKeyValuePair<BtUuid, UBytes> serviceDataUuid16;
		try {
			// A failure here is recorded but does not change isValid, which reflects only the
			// outer entry parse.
			serviceDataUuid16 = codecProvider.getServiceDataUuid16Codec().decode(rawEntryData);
		} catch (CodecException codecException) {
			parseFailureDetails = codecException;
			return null;
		}

		return serviceDataUuid16;
	}

	@Override
	public int[] getServiceUuid16ValueArr() {
		doParseEntries();
		// 0x03: complete list of 16-bit service UUIDs
		UBytes rawEntryData = entriesMap.get(3);
		if (rawEntryData == null) {
			// 0x02: incomplete list of 16-bit service UUIDs
			rawEntryData = entriesMap.get(2);
		}
		if (rawEntryData == null) {
			return null;
		}

		int[] uuidList = null;
		try {
			uuidList = codecProvider.getServiceUuid16ValuesCodec().decode(rawEntryData);
		} catch (CodecException codecException) {
			parseFailureDetails = codecException;
			return null;
		}

		return uuidList;
	}

	@Override
	public BtUuid[] getServiceUuid16Arr() {
		// Reuses the int decoding, including its preference of 0x03 over 0x02 and its null on
		// absence or decode failure, then wraps each value with BtUuid.fromUuid16Value.
		int[] serviceUuid16ValueList = getServiceUuid16ValueArr();
		if (serviceUuid16ValueList == null) {
			return null;
		}

		// convert uuid16 values to BtUuid objects
		BtUuid[] uuidList = new BtUuid[serviceUuid16ValueList.length];
		for (int i = 0; i < uuidList.length; ++i) {
			uuidList[i] = BtUuid.fromUuid16Value(serviceUuid16ValueList[i]);
		}

		return uuidList;
	}

	@Override
	public UBytes getManufacturerSpecificDataRaw() {
		doParseEntries();
		// 0xFF: manufacturer specific data
		return entriesMap.get(255);
	}

	@Override
	public IKeyValuePair<BtCompanyId, UBytes> getManufacturerSpecificData() {
		final UBytes manufacturerSpecificDataRaw = getManufacturerSpecificDataRaw();
		final UBytes rawEntryData = entriesMap.get(22);
		if (manufacturerSpecificDataRaw == null) {
			return null;
		}

		IKeyValuePair<BtCompanyId, UBytes> manufacturerSpecData;
		try {
			// The manufacturer codec splits the 0xFF entry into a company id key and a byte
			// payload value.
			manufacturerSpecData = codecProvider.getManufacturerSpecificDataCodec().decode(manufacturerSpecificDataRaw);
		} catch (CodecException codecException) {
			parseFailureDetails = codecException;
			return null;
		}

		return manufacturerSpecData;
	}

	public Exception getParseFailureDetails() {
		return parseFailureDetails;
	}

	// --- internal methods and classes

	/**
	 * No-Throw Method
	 */
	protected synchronized void doParseEntries() {
		// Any non-null valid, including false after a failed decode, means parsing already ran, so
		// a failed parse is not retried.
		if (valid != null) {
			// already parsed
			return;
		}

		this.valid = false;

		synchronized (this) {
			this.entriesMap = new HashMap<>();

			BtleAdvEntry[] entries = null;
			try {
				entries = this.codecProvider.getAdvEntryCodec().decode(rawAdvData);
			} catch (CodecException codecException) {
				parseFailureDetails = codecException;
				// On failure entries is empty and entriesMap stays empty, so hasEntry returns
				// false and the type lookups return null.
				this.entries = new BtleAdvEntry[0];
				return;
			}

			this.valid =true;
			for (BtleAdvEntry entry : entries) {
				// Repeated types are concatenated in arrival order: two 0x09 entries with bytes 41
				// and 42 leave 41 42 in the map, while the entries array keeps them separate.
				final UBytes alreadyParsedEntry = entriesMap.put(entry.getType(), entry.getRawData());
				// support multiple entries
				if (alreadyParsedEntry != null) {
					final UBytes appendedEntry = UBytes.createUnsafe(ArrayUtils.append(alreadyParsedEntry.toArray(), entry.getRawData().toArray()));
					entriesMap.put(entry.getType(), appendedEntry);
				}
			}

			this.entries = entries;
		} // synchronized
	}

	// --- Java object - identity methods

	@Override
	public int hashCode() {
		// Only rawAdvData feeds hashCode and equals, so two instances with equal bytes compare
		// equal even with different codec providers or parse state.
		return this.rawAdvData.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// auto
		if (obj == this) {
			return true;
		}

		// null
		if (obj == null) {
			return false;
		}

		// class
		if (!this.getClass().equals(obj.getClass())) {
			return false;
		}

		final DefaultBtleAdvData targetObj = ((DefaultBtleAdvData)obj);
		final UBytes objRawAdvData = targetObj.rawAdvData;

		// same reference
		if (this.rawAdvData == objRawAdvData) {
			return true;
		}

		// same content
		return this.rawAdvData.equals(objRawAdvData);
	}

	@Override
	public String toString() {
		return this.rawAdvData.toString();
	}
}
