/*
 * Maps crypto system IDs to session factories and names one default ID. The map is stored as given
 * and not copied, so lookups see any later change the caller makes to it.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoSystemNotAvailableException;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionMgmt;

import java.util.Map;

/**
 * Looks up the session factories of a context by crypto system ID.
 */
public class DefaultCslCryptoSessionMgmt implements ICslCryptoSessionMgmt {

	protected final CslCryptoSystemID defaultSystemId;
	protected final Map<CslCryptoSystemID, ICslCryptoSessionFactory> sessionFactoryMap;

	public DefaultCslCryptoSessionMgmt(final CslCryptoSystemID defaultSystemId,
			final Map<CslCryptoSystemID, ICslCryptoSessionFactory> sessionFactoryMap)
			throws IllegalArgumentException {
		// Both arguments must be non-null. The default ID is not checked against the map keys, so
		// it may name a system that has no factory.
		ArgUtils.assertNotNull(defaultSystemId);
		ArgUtils.assertNotNull(sessionFactoryMap);
		this.defaultSystemId = defaultSystemId;
		this.sessionFactoryMap = sessionFactoryMap;
	}

	@Override
	public CslCryptoSystemID getDefaultSystemID() {
		return this.defaultSystemId;
	}

	@Override
	public ICslCryptoSessionFactory getCryptoSessionFactory(final CslCryptoSystemID systemId)
			throws IllegalArgumentException, CslCryptoSystemNotAvailableException {
		ArgUtils.assertNotNull(systemId);
		// An ID that is absent and an ID mapped to null both give null here, and both end in
		// CslCryptoSystemNotAvailableException.
		final ICslCryptoSessionFactory factory = this.sessionFactoryMap.get(systemId);
		if (factory == null) {
			throw new CslCryptoSystemNotAvailableException("not available: " + systemId);
		}
		return factory;
	}

}
