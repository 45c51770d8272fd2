/*
 * Wraps a crypto session as a client session that stamps outgoing request data frames with a
 * rising transaction (TA) number. Validity follows the crypto session, and the getters that depend
 * on it turn crypto-level invalidity into CslClientSessionInvalidException. The broadcast flag and
 * the maximum payload size are computed once at construction, from the session ID and the
 * configured frame buffer size. Every public method is synchronized on the instance, so TA
 * numbering and frame creation happen one call at a time per session.
 */
package com.valmerel.io.csl.client.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.exception.CslClientSessionExpiredException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInvalidException;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.exception.CslFrameCreationException;

public class DefaultCslClientSession implements ICslClientSession {

    /**
     * Holds the last TA number handed out. It is null until the first call to getNextTaNumber,
     * which then yields CslTaNumber.MIN.
     */
    private CslTaNumber taNumber = null;
    private final ICslCryptoSession cryptoSession;
    private final ICslClientContext clientContext;
    private final boolean broadcastSession;
    private final int maxFramePayloadSize;
    /**
     * Caller-supplied object that is stored as given, is only returned by getLowerLayerSession,
     * and may be null.
     */
    private final Object lowerLayerSession;

    public DefaultCslClientSession(ICslCryptoSession cryptoSession, ICslClientContext clientContext,
            Object lowerLayerSession) throws IllegalArgumentException {
        ArgUtils.assertNotNull(cryptoSession);
        ArgUtils.assertNotNull(clientContext);
        this.cryptoSession = cryptoSession;
        this.clientContext = clientContext;
        // Both values need the crypto session, which may already be invalid; that failure is
        // reported as a bad constructor argument rather than a checked exception.
        try {
            broadcastSession = cryptoSession.getSessionId().isBroadcastDataId();
            int frameBufferSize = clientContext.getClientIoConfig().getFrameBufferSize();
            // The payload limit is what fits into one frame buffer after the codec's own framing,
            // and it stays fixed for the session's lifetime.
            maxFramePayloadSize = cryptoSession.getFrameCodec().calcMaxRawPayloadDataSize(frameBufferSize);
        } catch (CslCryptoSessionInvalidException e) {
            throw new IllegalArgumentException(e);
        }
        this.lowerLayerSession = lowerLayerSession;
    }

    @Override
    public synchronized ICslCryptoSession getCryptoSession() throws CslClientSessionInvalidException {
        if (!cryptoSession.isValid()) {
            throw new CslClientSessionInvalidException();
        } // if

        return cryptoSession;
    } // getCryptoSession()

    @Override
    public synchronized CslFrame createRequestDataFrame(UBytes payload) throws IllegalArgumentException,
            CslFrameCreationException, CslClientSessionInvalidException {
        ArgUtils.assertNotNull(payload);

        // Zero-length payloads are rejected before getNextTaNumber runs, so they never consume a
        // TA number.
        if (payload.length() == 0) {
            throw new IllegalArgumentException("empty payload not supported");
        } // if

        try {
            // getNextTaNumber is evaluated as an argument before the frame is built, so a TA
            // overflow on a unicast session invalidates the session and throws before any frame
            // exists.
            return cryptoSession.getFrameFactory().createRequestDataFrame(cryptoSession.getSessionId(),
                    getNextTaNumber(), payload);
        } catch (CslCryptoSessionInvalidException e) {
            throw new CslClientSessionInvalidException(e);
        }
    } // createRequestDataFrame()

    @Override
    public synchronized CslTaNumber getNextTaNumber() throws CslClientSessionExpiredException {

        // The sequence runs null -> MIN, then successor after successor. When hasSuccessor is
        // false, a broadcast session wraps back to MIN, while a unicast session is invalidated and
        // the call throws, leaving taNumber at its last value.
        if (taNumber == null) {
            taNumber = CslTaNumber.MIN;
        } else if (taNumber.hasSuccessor()) {
            taNumber = taNumber.getSuccessor();
        } else { // TA number overflow
            if (broadcastSession) {
                taNumber = CslTaNumber.MIN;
            } else {
                invalidate();
                throw new CslClientSessionExpiredException("TA number overflow");
            } // else
        } // else

        return taNumber;
    } // getNextTaNumber()

    /**
     * Lets subclasses position the counter. The next getNextTaNumber returns this value's
     * successor, or MIN if null was set.
     */
    protected synchronized void setTaNumber(CslTaNumber number) {
        taNumber = number;
    } // setTaNumber()

    @Override
    public synchronized ICslClientContext getClientContext() throws CslClientSessionInvalidException {
        if (!cryptoSession.isValid()) {
            throw new CslClientSessionInvalidException();
        }
        return clientContext;
    } // getClientContext()

    @Override
    public synchronized ICslFrameCodec getDataFrameCodec() throws CslClientSessionInvalidException {
        try {
            return cryptoSession.getFrameCodec();
        } catch (CslCryptoSessionInvalidException e) {
            throw new CslClientSessionInvalidException(e);
        }
    }

    @Override
    public synchronized CslSessionID getSessionId() throws CslClientSessionInvalidException {
        try {
            return cryptoSession.getSessionId();
        } catch (CslCryptoSessionInvalidException e) {
            throw new CslClientSessionInvalidException(e);
        }
    }

    @Override
    public synchronized int getMaxFramePayloadSize() throws CslClientSessionInvalidException {
        if (!cryptoSession.isValid()) {
            throw new CslClientSessionInvalidException();
        }

        return maxFramePayloadSize;
    } // getMaxFramePayloadSize()

    @Override
    public synchronized void invalidate() {
        cryptoSession.invalidate();
    }

    @Override
    public synchronized boolean isBroadcastSession() {
        return broadcastSession;
    }

    @Override
    public synchronized boolean isValid() {
        // Reports invalid once the crypto session is invalid, or once a unicast session has issued
        // a TA number that has no successor.
        return cryptoSession.isValid() && isTaNumberValid();
    } // isValid()

    @Override
    public synchronized boolean isTaNumberValid() {
        // Only a unicast session whose last issued number has no successor counts as exhausted.
        // Before the first number (null), and for broadcast sessions, numbering can continue.
        if (broadcastSession || taNumber == null || taNumber.hasSuccessor()) {
            return true;
        }
        return false;
    }

    /**
     * @see com.valmerel.io.csl.client.session.ICslClientSession#getLowerLayerSession()
     */
    @Override
    public synchronized Object getLowerLayerSession() {
        return lowerLayerSession;
    }

} // DefaultCslClientSession
