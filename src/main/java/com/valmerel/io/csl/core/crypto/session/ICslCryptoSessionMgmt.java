package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoSystemNotAvailableException;

/**
 * Looks up the crypto session factory of a crypto system.
 */
public interface ICslCryptoSessionMgmt {

	/**
	 * @return ID of the crypto system used when none is requested
	 */
	CslCryptoSystemID getDefaultSystemID();

	ICslCryptoSessionFactory getCryptoSessionFactory(CslCryptoSystemID systemId)
			throws IllegalArgumentException, CslCryptoSystemNotAvailableException;
}
