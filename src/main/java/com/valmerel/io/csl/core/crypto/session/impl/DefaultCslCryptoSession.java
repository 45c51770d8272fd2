/*
 * Holds the codec, frame factory, ID and info of an established crypto session, and lets a caller
 * shut the session down through invalidate(). The constructor starts the session valid.
 * invalidate() clears the flag and drops the codec. After that, getFrameCodec, getSessionId and
 * getFrameFactory throw CslCryptoSessionInvalidException via assertSessionIsValid, while
 * getSessionInfo and isValid still answer.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

public class DefaultCslCryptoSession extends AbstractSimplePojo implements ICslCryptoSession {

    protected final CslSessionID sessionId;
    protected final ICslCryptoSessionInfo sessionInfo;
    protected final ICslFrameFactory frameFactory;

    /**
     * Set true only in the constructor and cleared only by invalidate(), so no code path makes a
     * session valid again.
     */
    protected boolean valid;
    /**
     * Not final because invalidate() nulls it; the valid check in getFrameCodec stops callers from
     * receiving that null.
     */
    protected ICslFrameCodec frameCodec;

    /**
     * All four arguments must be non-null, or ArgUtils raises IllegalArgumentException before any
     * field is set.
     */
    public DefaultCslCryptoSession(CslSessionID sessionId, ICslCryptoSessionInfo sessionInfo, ICslFrameCodec frameCodec
            , ICslFrameFactory frameFactory) throws IllegalArgumentException {
        super();

        ArgUtils.assertNotNull(sessionId);
        ArgUtils.assertNotNull(sessionInfo);
        ArgUtils.assertNotNull(frameCodec);
        ArgUtils.assertNotNull(frameFactory);

        this.valid = true;
        this.sessionId = sessionId;
        this.sessionInfo = sessionInfo;
        this.frameCodec = frameCodec;
        this.frameFactory = frameFactory;
    }

    @Override
    public ICslFrameCodec getFrameCodec() throws CslCryptoSessionInvalidException {
        assertSessionIsValid();
        return this.frameCodec;
    }

    @Override
    public ICslCryptoSessionInfo getSessionInfo() throws CslCryptoSessionInvalidException {
        return this.sessionInfo;
    }

    @Override
    public CslSessionID getSessionId() throws CslCryptoSessionInvalidException {
        assertSessionIsValid();
        return this.sessionId;
    }

    @Override
    public ICslFrameFactory getFrameFactory() throws CslCryptoSessionInvalidException {
        assertSessionIsValid();
        return this.frameFactory;
    }

    @Override
    public void invalidate() {
        // Repeated calls just write the same false and null again.
        this.valid = false;
        this.frameCodec = null;
    }

    @Override
    public boolean isValid() {
        return this.valid;
    }

    /**
     * Check valid.
     *
     * @throws CslCryptoSessionInvalidException if not valid.
     */
    protected void assertSessionIsValid() throws CslCryptoSessionInvalidException {
        if (!this.valid) {
            throw new CslCryptoSessionInvalidException();
        }
    }

}
