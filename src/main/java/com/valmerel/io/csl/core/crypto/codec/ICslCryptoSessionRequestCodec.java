package com.valmerel.io.csl.core.crypto.codec;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;

/**
 * Codec of the payload of SESSION_REQUEST frames.
 */
public interface ICslCryptoSessionRequestCodec extends ISimpleDataCodec<CslCryptoSessionRequest> {
}
