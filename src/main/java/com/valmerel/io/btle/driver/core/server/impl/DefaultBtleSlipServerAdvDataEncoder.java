/*
 * Turns BtleSlipServerAdvData into advertising-data bytes: encode checks the argument,
 * doEncodeEntries builds one typed BtleAdvEntry per part that is present, and doEncode passes the
 * array to the provider's entry codec. The local name is kept in this object and set through
 * setLocalName; advData only decides whether it is included. Service UUID lists and service data
 * are encoded by codecs from the injected provider, while local name and manufacturer data are
 * built with DefaultByteArrEncoder. A RuntimeException raised inside encode's try block is
 * reported as a CodecException.
 */
package com.valmerel.io.btle.driver.core.server.impl;

import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.io.btle.api.adv.BtleAdvConstants;
import com.valmerel.io.btle.api.adv.BtleAdvEntry;
import com.valmerel.io.btle.api.core.BtUuid;
import com.valmerel.io.btle.api.core.BtleSlipServerAdvData;
import com.valmerel.io.btle.driver.core.adv.codec.IBtleAdvDataCodecProvider;
import com.valmerel.io.btle.driver.core.server.IBtleSlipServerAdvDataEncoder;

import java.util.ArrayList;
import java.util.List;

//#####################################################################################################################
//# class: DefaultBtleSlipServerAdvDataEncoder
//#####################################################################################################################

/**
 * The {@linkplain DefaultBtleSlipServerAdvDataEncoder} implements the {@linkplain IBtleSlipServerAdvDataEncoder} interface.
 *
 */
public class DefaultBtleSlipServerAdvDataEncoder
	implements IBtleSlipServerAdvDataEncoder
{

//=====================================================================================================================
// VARIABLES
//=====================================================================================================================

	private final IBtleAdvDataCodecProvider codecProvider;
	/**
	 * Starts empty, so including the name without ever setting one yields a local-name entry with
	 * no data.
	 */
	private String localName = "";

//=====================================================================================================================
// CONSTRUCTOR
//=====================================================================================================================

	/**
	 *
	 * @param codecProvider the {@linkplain IBtleAdvDataCodecProvider}.
	 * @throws IllegalArgumentException if a given parameter is invalid.
	 */
	public DefaultBtleSlipServerAdvDataEncoder(final IBtleAdvDataCodecProvider codecProvider)
		throws IllegalArgumentException
	{
		super();
		ArgUtils.assertNotNull(codecProvider);

		this.codecProvider = codecProvider;
	}

//=====================================================================================================================
// METHODS
//=====================================================================================================================

//---------------------------------------------------------------------------------------------------------------------
// IBtleSlipServerAdvDataEncoder
//---------------------------------------------------------------------------------------------------------------------

	@Override
	public String getLocalName() {
		return this.localName;
	}

	@Override
	public void setLocalName(final String localName)
		throws IllegalArgumentException
	{
		// Refusing null keeps the isEmpty call in doEncodeLocalNameEntry from failing.
		ArgUtils.assertNotNull(localName);
		this.localName = localName;
	}

	@Override
	public byte[] encode(final BtleSlipServerAdvData advData)
		throws IllegalArgumentException, CodecException
	{
		// This check sits outside the try, so a null advData surfaces as IllegalArgumentException,
		// not as CodecException.
		ArgUtils.assertNotNull(advData);

		try {

			return doEncode(
				doEncodeEntries(advData)
			);

		} catch (final RuntimeException e) {
			// Runtime failures from the helpers, including their own argument checks, reach the
			// caller as a CodecException with the original as cause.
			throw new CodecException("internal error", e);
		}
	}

//---------------------------------------------------------------------------------------------------------------------
// protected
//---------------------------------------------------------------------------------------------------------------------

	protected byte[] doEncode(final BtleAdvEntry[] advEntrys)
		throws CodecException
	{
		return this.codecProvider.getAdvEntryCodec().encode(advEntrys);
	}

	protected BtleAdvEntry[] doEncodeEntries(final BtleSlipServerAdvData advData)
		throws CodecException
	{
		// Entries are added in a fixed order: local name, 16-bit service UUID list, service data,
		// manufacturer data; with none present an empty array goes to the codec.
		final List<BtleAdvEntry> entries = new ArrayList<>();

		if (advData.isIncludeLocalName()) {
			entries.add(
				doEncodeLocalNameEntry()
			);
		}

		if (advData.hasServiceUuid16Arr()) {
			entries.add(
				doEncodeServiceUuid16ListEntry(advData.getServiceUuid16Arr())
			);
		}

		if (advData.hasServiceDataUuid16()) {
			entries.add(
				doEncodeServiceDataUuid16Entry(advData.getServiceDataUuid16())
			);
		}

		if (advData.hasManufacturerSpecificData()) {
			entries.add(
				doEncodeManufSpecificDataEntry(advData.getManufacturerSpecificData())
			);
		}

		return entries.toArray(new BtleAdvEntry[0]);
	}

	protected BtleAdvEntry doEncodeLocalNameEntry()
		throws CodecException
	{
		final UBytes uBytes;
		// An empty name skips the encoder and uses UBytes.EMPTY, but the entry is still emitted.
		if (this.localName.isEmpty()) {
			uBytes = UBytes.EMPTY;
		} else {
			final IByteArrEncoder encoder = new DefaultByteArrEncoder();
			encoder.addString(this.localName);
			uBytes = encoder.getUBytesArr();
		}

		return new BtleAdvEntry(
			9, // type: complete local name
			uBytes // data
		);
	}

	protected BtleAdvEntry doEncodeServiceUuid16ListEntry(final BtUuid[] serviceUuid16Arr)
		throws CodecException
	{
		ArgUtils.assertNotNull(serviceUuid16Arr);

		final int[] uuid16Values = new int[serviceUuid16Arr.length];
		for (int i = 0; i < serviceUuid16Arr.length; i++) {
			// Each element's 16-bit value is read without checking isUuid16; a null element raises
			// a NullPointerException, which encode reports as CodecException.
			uuid16Values[i] = serviceUuid16Arr[i].getUuid16Value();
		}

		// The provider's codec turns the int list into the entry's data bytes.
		final byte[] bytes = this.codecProvider.getServiceUuid16ValuesCodec().encode(uuid16Values);

		return new BtleAdvEntry(
			3, // type: complete list of 16-bit service UUIDs
			UBytes.createUnsafe(bytes) // data
		);
	}

	protected BtleAdvEntry doEncodeServiceDataUuid16Entry(final IKeyValuePair<BtUuid, UBytes> serviceDataUuid16)
		throws CodecException
	{
		ArgUtils.assertNotNull(serviceDataUuid16);

		// The whole UUID-to-data pair is encoded by the provider's service-data codec.
		final byte[] bytes = this.codecProvider.getServiceDataUuid16Codec().encode(serviceDataUuid16);

		return new BtleAdvEntry(
			22, // type: service data
			UBytes.createUnsafe(bytes) // data
		);
	}

	protected BtleAdvEntry doEncodeManufSpecificDataEntry(final IKeyValuePair<Integer, UBytes> manufSpecificData)
		throws CodecException
	{
		ArgUtils.assertNotNull(manufSpecificData);

		try {
			final IByteArrEncoder encoder = new DefaultByteArrEncoder();
			// The key is written as an unsigned 16-bit value in
			// BtleAdvConstants.DEFAULT_BYTE_ORDER and the value bytes follow; a key with a
			// one-byte value thus gives three data bytes.
			encoder.addUInt16(manufSpecificData.getKey(), BtleAdvConstants.DEFAULT_BYTE_ORDER);
			encoder.addByteArr(manufSpecificData.getValue());

			return new BtleAdvEntry(
				255, // type: manufacturer specific data
				encoder.getUBytesArr() // data
			);

		} catch (final RuntimeException e) {
			// Runtime failures while building this entry get a specific InvalidInputException
			// rather than the generic error in encode.
			throw new InvalidInputException("invalid Manufacturer Specific Data", e);
		}
	}

}
