/*
 * Creates a fresh crypto context, or throws CslCryptoInitException when its parts cannot be
 * initialized.
 */
package com.valmerel.io.csl.core.crypto.context;

import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;

/**
 * Creates core crypto contexts.
 */
public interface ICslCoreCryptoContextFactory {

	ICslCoreCryptoContext createCoreCryptoContext() throws CslCryptoInitException;
}
