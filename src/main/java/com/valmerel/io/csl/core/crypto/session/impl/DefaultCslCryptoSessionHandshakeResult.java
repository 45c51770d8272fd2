/*
 * Carries the outcome of a crypto session handshake: the new session ID, its info and the key
 * provider holding the session keys. Validity is derived from whether the session ID is still set.
 * invalidate() therefore both marks the result invalid and releases the ID and info, then tells
 * the key provider to invalidate itself. Only getSessionId guards on validity; after invalidation
 * getSessionInfo returns null and the key provider is still returned.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;
import com.valmerel.io.csl.core.frame.CslSessionID;

public class DefaultCslCryptoSessionHandshakeResult extends AbstractSimplePojo implements ICslCryptoSessionHandshakeResult {

    /**
     * Final, so it outlives invalidation; invalidate() asks it to invalidate itself instead of
     * dropping the reference.
     */
    private final ICslCryptoKeyProvider cryptoKeyProvider;

    private CslSessionID sessionId;
    private ICslCryptoSessionInfo sessionInfo;

    public DefaultCslCryptoSessionHandshakeResult(CslSessionID sessionId, ICslCryptoSessionInfo sessionInfo, ICslCryptoKeyProvider cryptoKeyProvider)
            throws IllegalArgumentException {
        super();

        ArgUtils.assertNotNull(sessionId);
        ArgUtils.assertNotNull(sessionInfo);
        ArgUtils.assertNotNull(cryptoKeyProvider);

        this.sessionId = sessionId;
        this.sessionInfo = sessionInfo;
        this.cryptoKeyProvider = cryptoKeyProvider;
    }

    @Override
    public ICslCryptoKeyProvider getSessionCryptoKeyProvider() {
        return this.cryptoKeyProvider;
    }

    @Override
    public ICslCryptoSessionInfo getSessionInfo() {
        return this.sessionInfo;
    }

    @Override
    public boolean isValid() {
        return this.sessionId != null;
    }

    @Override
    public CslSessionID getSessionId() throws IllegalStateException {
        // check
        this.checkValid();

        // return sessionId
        return this.sessionId;
    }

    @Override
    public void invalidate() {
        // A null ID means invalidate() already ran, so returning here keeps the key provider from
        // being invalidated twice.
        if (this.sessionId == null) {
            return;
        }

        this.sessionId = null;
        this.sessionInfo = null;

        this.cryptoKeyProvider.invalidate();
    }

    /**
     * Check if this session is valid.
     *
     * @throws IllegalStateException if not valid.
     */
    protected void checkValid() throws IllegalStateException {
        if (!this.isValid()) {
            throw new IllegalStateException("invalidated");
        }
    }

}
