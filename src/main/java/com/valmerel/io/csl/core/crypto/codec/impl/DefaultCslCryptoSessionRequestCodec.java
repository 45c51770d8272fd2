/*
 * Encodes and decodes a crypto session request as a two-byte crypto system ID, in the shared codec
 * byte order, followed by any additional request data, which has no length prefix.
 */
package com.valmerel.io.csl.core.crypto.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.impl.AbstractSimpleDataCodec;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.common.CslCodecConstants;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;

public class DefaultCslCryptoSessionRequestCodec
		extends AbstractSimpleDataCodec<CslCryptoSessionRequest>
		implements ICslCryptoSessionRequestCodec
{
	private static final EByteOrder DEFAULT_BYTE_ORDER
		= CslCodecConstants.DEFAULT_BYTE_ORDER;
	
	@Override
	protected void doEncode(CslCryptoSessionRequest dataObj, IByteArrEncoder encoder)
			throws CodecException
	{
		encoder.addUInt16(dataObj.getCryptoSystemID().getValue(), DEFAULT_BYTE_ORDER);
		
		// With no length field, the additional data has to be written last; the decoder gets it
		// back only by taking every remaining byte.
		if (dataObj.hasAddRequestData())
			encoder.addByteArr(dataObj.getAddRequestData());
	}

	@Override
	protected CslCryptoSessionRequest doDecode(IByteArrDecoder decoder)
			throws CodecException
	{
		CslCryptoSystemID id;
		
		// For example, five input bytes give an ID from the first two and three bytes of
		// additional data; exactly two give a request without it; fewer than two fail this check
		// before any read.
		doAssertBytesAvailable(decoder, 2);
		try
		{
			id = new CslCryptoSystemID(decoder.readUInt16(DEFAULT_BYTE_ORDER));
		} catch (IllegalArgumentException e)
		{
			// An ID value that CslCryptoSystemID rejects is reported as invalid input, so the
			// failure stays a codec exception.
			throw new InvalidInputException(e);
		}
		
		if (decoder.getRemaining() > 0)
		{
			UBytes addRequestData = decoder.readUBytes(decoder.getRemaining());
			return new CslCryptoSessionRequest(id, addRequestData);
		}
		
		return new CslCryptoSessionRequest(id);
	}
}
