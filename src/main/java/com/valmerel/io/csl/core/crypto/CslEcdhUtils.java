/*
 * Static helpers for elliptic-curve Diffie-Hellman. They encode a public key as raw point bytes,
 * decode raw point bytes into a secp224r1 public key, and compute a shared secret from a peer
 * public key and an own private key. Checked security exceptions become IllegalArgumentException
 * when encoding, and CslCryptoException when decoding or computing the secret.
 */
package com.valmerel.io.csl.core.crypto;

import com.valmerel.iclc.cipher.KeyAgreementUtils;
import com.valmerel.iclc.cipher.KeyUtils;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

public final class CslEcdhUtils
{

	public static UBytes createPublicKeyRawData(final PublicKey publicKey) //
			throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(publicKey);

		try {

			// A key that KeyUtils cannot encode surfaces as a GeneralSecurityException and is
			// rethrown as IllegalArgumentException.
			return UBytes.createUnsafe(KeyUtils.createEcPublicKeyRawPointData(publicKey));

		} catch (final GeneralSecurityException gsE) {
			throw new IllegalArgumentException("invalid key", gsE);
		}
	}

	public static PublicKey createSecp224r1PublicKey(final UBytes publicKeyData) //
			throws IllegalArgumentException, CslCryptoException
	{
		ArgUtils.assertNotNull(publicKeyData);

		try {

			// Bad point data from KeyUtils arrives as IllegalArgumentException and is turned into
			// CslCryptoException. A null argument, by contrast, still fails with
			// IllegalArgumentException from the check above the try.
			return KeyUtils.createEcSecp224r1PublicKeyFromRawPointData( //
					publicKeyData.toArray() //
			);

		} catch (final IllegalArgumentException iAE) {
			throw new CslCryptoException("invalid PK data", iAE);
		} catch (final GeneralSecurityException gsE) {
			throw new CslCryptoException("failed to init PK", gsE);
		}
	}

	public static byte[] generateSharedSecret( //
			final PublicKey publicKey, final PrivateKey privateKey) //
			throws IllegalArgumentException, CslCryptoException
	{
		ArgUtils.assertNotNull(publicKey);
		ArgUtils.assertNotNull(privateKey);

		try {

			// A new ECDH agreement is created on each call. The private key is passed before the
			// public key.
			return KeyAgreementUtils.generateSharedSecret( //
					KeyAgreementUtils.createEcdhKeyAgreement(), privateKey, publicKey);

		} catch (final GeneralSecurityException gsE) {
			throw new CslCryptoException("failed to calc shared secret", gsE);
		}
	}

	/**
	 * The private constructor prevents instantiation, since all members are static.
	 */
	private CslEcdhUtils()
	{
		// nothing to do here
	}
}
