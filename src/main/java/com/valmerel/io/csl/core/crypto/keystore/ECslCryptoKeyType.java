package com.valmerel.io.csl.core.crypto.keystore;

/**
 * Kinds of keys held by a CSL crypto key provider.
 */
public enum ECslCryptoKeyType {

	/** symmetric key of the payload cipher */
	SYMMETRIC_PAYLOAD,

	/** symmetric key of the frame signature (MAC) */
	SYMMETRIC_SIGNATURE,

	/** public key of the asymmetric session handshake */
	ASYMMETRIC_SHS_PUBLIC,

	/** private key of the asymmetric session handshake */
	ASYMMETRIC_SHS_PRIVATE
}
