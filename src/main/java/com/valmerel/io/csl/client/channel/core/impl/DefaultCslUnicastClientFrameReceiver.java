/*
 * Receives one response frame on a unicast connection, retrying when a frame cannot be decoded or
 * does not match what is expected. receive() sets the receive timeout on the connection's transfer
 * handler. It also builds an overall timeout from the same value, and doReceiveFrameWithRetries
 * loops within that timeout. Each attempt calls doReceiveFrame, which reads a ciphered frame and
 * hands it to the inherited check-and-decode step. The loop ends on the first decoded frame or on
 * an empty read. If it ends without a frame, the most recent failure is thrown, or a timeout
 * exception if there was none.
 */
package com.valmerel.io.csl.client.channel.core.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimeout;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientFrameReceiver;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.conn.transfer.ICslClientCipheredFrameDataTransferHandler;
import com.valmerel.io.csl.client.exception.CslClientInvalidResponseException;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.client.exception.CslClientRemoteErrorException;
import com.valmerel.io.csl.client.exception.CslClientResponseFrameCodecException;
import com.valmerel.io.csl.client.exception.CslClientTimeoutException;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.ICslFrameValidator;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation of a {@link ICslUnicastClientFrameReceiver}.
 * 
 * Uses the given {@link ICslUnicastClientConnection}'s
 * {@link ICslClientCipheredFrameDataTransferHandler} to read the binary
 * data.
 * 
 */
public class DefaultCslUnicastClientFrameReceiver extends AbstractCslClientFrameReceiver
implements ICslUnicastClientFrameReceiver {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCslUnicastClientFrameReceiver.class);
    
    
    /**
     * Number of extra attempts after the first one; with the default 0 the receiver reads exactly
     * once.
     */
    private int recvRetryCount = 0;
    protected final ICslUnicastClientConnection conn;
    
    
    /**
     * The codec and the core IO context go to the superclass; only the connection is kept here,
     * and it must not be null.
     */
    public DefaultCslUnicastClientFrameReceiver(ICslUnicastClientConnection conn, ICslFrameCodec codec, 
            ICslCoreIoContext context) throws IllegalArgumentException {
        super(codec, context);
        ArgUtils.assertNotNull(conn);
        this.conn = conn;
    }

    
    
    @Override
    public int getRecvRetryCount() {
        return recvRetryCount;
    }
    
    @Override
    public void setRecvRetryCount(int recvRetryCount) throws IllegalArgumentException {
        // The value is checked with assertUInt before it is stored, so a value the check rejects
        // leaves the old count in place.
        ArgUtils.assertUInt(recvRetryCount);
        this.recvRetryCount = recvRetryCount;
    }
    
    
    @Override
    public CslFrame receive() throws InterruptedException, CslClientNotConnectedException, CslClientIoException {
        final ICslClientCipheredFrameDataTransferHandler transferHandler 
            = this.conn.getTransferHandler();
        // recvTimeout is inherited. It bounds each single read on the handler and, through
        // createTimeout, the whole retry loop, so all retries together cannot take longer than one
        // timeout period.
        transferHandler.setReceiveTimeout(recvTimeout);

        return doReceiveFrameWithRetries(transferHandler, createTimeout(recvTimeout));
    }

    


    private CslFrame doReceiveFrameWithRetries(ICslClientCipheredFrameDataTransferHandler transferHandler, 
            ITimeout timeout) throws InterruptedException, CslClientNotConnectedException,
            CslClientIoException {
        final ICslFrameValidator frameValidator = this.coreIoContext.getFrameValidator();
        
        CslFrame frame = null;
        // Retries add to the first try: with recvRetryCount 2 the loop makes up to 3 attempts.
        final int attemptCount = this.recvRetryCount + 1;

        CslClientResponseFrameCodecException lastApduDecodeException = null;
        CslClientInvalidResponseException lastInvalidFrameException = null;
        
        int attempt = 1;
        // Only invalid or unexpected frames are retried; a received frame or no frame ends the loop
        while(attempt <= attemptCount && !timeout.isExpired()) {
            LOGGER.trace("receiving frame - attempt: {}/{}", attempt, attemptCount);
            
            try {
                frame = doReceiveFrame(transferHandler, frameValidator);
                
                if(frame == null) {
                    LOGGER.trace("nothing received");
                } else {
                    LOGGER.trace("successfully received frame: {}", frame);
                }
                // An empty read also breaks out. Nothing received is not retried and ends as a
                // timeout below.
                break;
            } catch(CslClientResponseFrameCodecException apduDecEx) {
                lastApduDecodeException = apduDecEx;
                LOGGER.trace("received invalid frame", lastApduDecodeException);
                // The other kind of failure is cleared, so at most one of the two exceptions is
                // set and the final throw reports the latest failure.
                lastInvalidFrameException = null;
            } catch(CslClientInvalidResponseException invRespEx) {
                lastInvalidFrameException = invRespEx;
                LOGGER.trace("received unexpected frame", lastInvalidFrameException);
                lastApduDecodeException = null;
            }
            attempt++;
        }
        
        // Outcome order: a frame wins, then the remaining stored exception. For example, with
        // retry count 1, a decode error on attempt 1 and an unexpected frame on attempt 2 end in
        // the invalid-response exception, because attempt 2 cleared the decode error.
        if(frame != null) {
            return frame;
        } else if(lastApduDecodeException != null) {
            throw lastApduDecodeException;
        } else if(lastInvalidFrameException != null) {
            throw lastInvalidFrameException;
        } else {
            // Reached when the read returned nothing, or when the overall timeout had already
            // expired before the first attempt.
            throw new CslClientTimeoutException("no response");
        }
    }
    
    /**
     * A null from the transfer handler means nothing arrived and is passed up as null.
     * Remote-error and pipe exceptions from this call are not caught by the retry loop and end the
     * receive at once, without retry.
     */
    private CslFrame doReceiveFrame(ICslClientCipheredFrameDataTransferHandler transferHandler,
            ICslFrameValidator frameValidator) throws InterruptedException, CslClientNotConnectedException, CslClientResponseFrameCodecException, CslClientInvalidResponseException, CslClientRemoteErrorException, CslClientPipeException {
        final CslCipheredFrame encryptedApdu = transferHandler.receive();
        if(encryptedApdu == null) {
            return null;
        }
        
        return doCheckAndDecodeResponseFrame(encryptedApdu, frameValidator);
    }
    

}
