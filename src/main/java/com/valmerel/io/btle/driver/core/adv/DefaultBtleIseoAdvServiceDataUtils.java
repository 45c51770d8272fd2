/*
 * Converts between BtleIseoAdvServiceData objects and the 16-bit-UUID service-data advertising
 * entry that carries them, using the one fixed-size codec chosen at construction. createAdvEntry
 * encodes an object and pairs the bytes with the default service UUID. The safeParseAdvEntry
 * overloads decode either raw entry bytes or the service-data entry of an IBtleAdvData, and return
 * null instead of throwing when decoding fails.
 */
package com.valmerel.io.btle.driver.core.adv;

import com.valmerel.iclc.io.codec.IFixedSizeDataCodec;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.iclc.utils.lang.kvp.ImmutableKeyValuePair;
import com.valmerel.io.btle.api.adv.BtleIseoAdvServiceData;
import com.valmerel.io.btle.api.adv.IBtleAdvData;
import com.valmerel.io.btle.api.adv.IBtleIseoAdvServiceDataUtils;
import com.valmerel.io.btle.api.core.BtUuid;
import com.valmerel.io.btle.driver.core.adv.codec.impl.DefaultBtleIseoAdvServiceDataCodec;

public class DefaultBtleIseoAdvServiceDataUtils implements IBtleIseoAdvServiceDataUtils {
	private final IFixedSizeDataCodec<BtleIseoAdvServiceData> codec;

	public DefaultBtleIseoAdvServiceDataUtils() {
		this(new DefaultBtleIseoAdvServiceDataCodec());
	}

	/**
	 * @throws IllegalArgumentException if {@code codec} is {@code null}
	 */
	public DefaultBtleIseoAdvServiceDataUtils(IFixedSizeDataCodec<BtleIseoAdvServiceData> codec) throws IllegalArgumentException {
		ArgUtils.assertNotNull(codec);
		this.codec = codec;
	}

	@Override
	public IKeyValuePair<BtUuid, UBytes> createAdvEntry(BtleIseoAdvServiceData obj) throws IllegalArgumentException {
		ArgUtils.assertNotNull(obj);
		final byte[] serviceData;
		try {
			serviceData = codec.encode(obj);
		} catch (CodecException codecException) {
			// Encoding failures are rethrown as IllegalArgumentException, treating an object that
			// cannot be encoded as a bad argument.
			throw new IllegalArgumentException(codecException);
		}

		return new ImmutableKeyValuePair<>(BtleIseoAdvServiceData.DEFAULT_SERVICE_DATA_UUID16, UBytes.createUnsafe(serviceData));
	}

	@Override
	public BtleIseoAdvServiceData safeParseAdvEntry(UBytes advEntry) throws IllegalArgumentException {
		ArgUtils.assertNotNull(advEntry);
		BtleIseoAdvServiceData parseResult = null;
		try {
			// A CodecException leaves parseResult null, which is the only failure signal callers
			// get.
			parseResult = codec.decode(advEntry);
		} catch (CodecException codecException) {
			// NOP
		}

		return parseResult;
	}

	@Override
	public BtleIseoAdvServiceData safeParseAdvEntry(IBtleAdvData advData) throws IllegalArgumentException {
		ArgUtils.assertNotNull(advData);
		final IKeyValuePair<BtUuid, UBytes> serviceData16Entry = advData.getServiceDataUuid16();
		// Service data under any other UUID, or no 0x16 entry at all, yields null without any
		// decode attempt.
		if (serviceData16Entry == null || !BtleIseoAdvServiceData.DEFAULT_SERVICE_DATA_UUID16.equals(serviceData16Entry.getKey())) {
			return null;
		}

		return safeParseAdvEntry(serviceData16Entry.getValue());
	}

}
