/*
 * Common base for the client data channels. It holds the session and turns a payload into a
 * request data frame. It first compares the payload length with the session's maximum frame
 * payload size, then asks the session to build the frame. Frame creation failures are rethrown as
 * a single invalid-request exception type.
 */
package com.valmerel.io.csl.client.channel.data.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.channel.data.ICslClientDataChannel;
import com.valmerel.io.csl.client.context.CslClientIoSettings;
import com.valmerel.io.csl.client.exception.CslClientInvalidRequestException;
import com.valmerel.io.csl.client.exception.CslClientRequestPayloadTooLargeException;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInvalidException;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.exception.CslFrameCreationException;

public abstract class AbstractCslClientDataChannel
implements ICslClientDataChannel {
    /**
     * Session shared by subclasses; they read its settings, session id and frame limits through
     * it.
     */
    protected final ICslClientSession session;
    
    
    public AbstractCslClientDataChannel(ICslClientSession session) throws IllegalArgumentException {
        ArgUtils.assertNotNull(session);
        this.session = session;
    }
    
    
    @Override
    public ICslClientSession getClientSession() {
        return session;
    }
    
    
    /**
     * Read through the session's client context on every call, so each request uses the settings
     * current at that moment.
     */
    protected CslClientIoSettings getClientIoSettings() throws CslClientSessionInvalidException {
        return session.getClientContext().getClientIoSettings();
    }
    
    protected void checkPayloadSize(UBytes payload)  throws IllegalArgumentException, CslClientRequestPayloadTooLargeException, 
            CslClientSessionInvalidException {
        ArgUtils.assertNotNull(payload);

        // A payload equal to the limit is accepted. With a limit of 256, a 300-byte payload throws
        // the too-large exception carrying 256 and 300.
        final int maxPayloadSize     = session.getMaxFramePayloadSize();
        final int payloadSize        = (payload != null) ? payload.length() : 0;
        if(payloadSize <= maxPayloadSize) {
            return;
        }
        throw new CslClientRequestPayloadTooLargeException(maxPayloadSize, payloadSize);
    }
    
    
    protected CslFrame createRequestFrame(UBytes payload) throws IllegalArgumentException, CslClientSessionInvalidException, CslClientRequestPayloadTooLargeException, CslClientInvalidRequestException {
        // The size check runs before any frame is built, so an oversized payload never reaches the
        // session.
        checkPayloadSize(payload);
        
        try {
            return session.createRequestDataFrame(payload);
        } catch (CslFrameCreationException | RuntimeException e) {
            throw new CslClientInvalidRequestException(e);
        }
    }
    

}
