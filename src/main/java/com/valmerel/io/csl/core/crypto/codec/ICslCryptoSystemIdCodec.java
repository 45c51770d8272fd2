package com.valmerel.io.csl.core.crypto.codec;

import com.valmerel.iclc.io.codec.IStrictFixedSizeDataCodec;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;

/**
 * Codec of crypto system IDs.
 */
public interface ICslCryptoSystemIdCodec extends IStrictFixedSizeDataCodec<CslCryptoSystemID> {
}
