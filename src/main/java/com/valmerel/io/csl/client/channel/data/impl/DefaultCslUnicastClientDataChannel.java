/*
 * Runs one request–response exchange on a unicast connection. sendReceive builds the request frame
 * through the base class and sends it with the support's dispatcher. It then configures the
 * support's receiver with the timeout, retry count and expected data frame header values taken
 * from the request, and returns the payload bytes of the reply.
 */
package com.valmerel.io.csl.client.channel.data.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientChannelSupport;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientFrameDispatcher;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientFrameReceiver;
import com.valmerel.io.csl.client.channel.data.ICslUnicastClientDataChannel;
import com.valmerel.io.csl.client.context.CslClientIoSettings;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.ECslFrameType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCslUnicastClientDataChannel 
extends AbstractCslClientDataChannel
implements ICslUnicastClientDataChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCslUnicastClientDataChannel.class);

    
    /**
     * Supplies the dispatcher and receiver. The receiver is reconfigured on every call, so
     * settings from an earlier exchange do not carry over.
     */
    private final ICslUnicastClientChannelSupport channelSupport;
    
    public DefaultCslUnicastClientDataChannel(ICslUnicastClientChannelSupport channelSupport, 
                ICslClientSession session) throws IllegalArgumentException {
        super(session);
        ArgUtils.assertNotNull(channelSupport);
        this.channelSupport = channelSupport;
    }
    
    
    
    
    
    /**
     * responseTimeout is checked only with assertUInt, so zero passes and the wait is then just
     * the base IO timeout.
     */
    @Override
    public UBytes sendReceive(UBytes payload, int responseTimeout) 
            throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException, CslClientIoException {
        ArgUtils.assertNotNull(payload);
        ArgUtils.assertUInt(responseTimeout);
        
        try {
            final ICslUnicastClientFrameDispatcher frameDispatcher    
                = channelSupport.getFrameDispatcher();
            final ICslUnicastClientFrameReceiver frameReceiver        
                = channelSupport.getFrameReceiver();
            
            final CslFrame apdu = createRequestFrame(payload);
            LOGGER.trace("sending data request: {}", apdu);
            // The request is sent before the receiver is configured. The receive settings below
            // only take effect for the read that follows.
            frameDispatcher.send(apdu);
            
            LOGGER.trace("waiting for data response..");
            final CslClientIoSettings clientConf    = getClientIoSettings();
            // The caller's timeout is added to the configured base timeout, for example 2000 + 500
            // = 2500.
            final int packetReceiveTimeout        = clientConf.getBaseIoTimeout() + responseTimeout;
            final int packetReceiveRetryCount    = clientConf.getRecvRetryCount();
            
            frameReceiver.setRecvTimeout(packetReceiveTimeout);
            // Expect data packets only here...
            frameReceiver.setExpFrameType(ECslFrameType.DATA);
            
            // Session id and TA number come from the request just sent, so only the reply to this
            // transaction is expected.
            final CslFrameHeader reqHeader    = apdu.getHeader();
            frameReceiver.setExpSessionId(reqHeader.getSessionId());
            frameReceiver.setExpTaNumber(reqHeader.getTaNumber());
            
            // The retry count comes from the client IO settings on each call, not from the caller.
            frameReceiver.setRecvRetryCount(packetReceiveRetryCount);
            final CslFrame apduResponse    = frameReceiver.receive();
            LOGGER.trace("received response: {}", apduResponse);
            
            // Returns the raw payload bytes of the response frame, without its header.
            return apduResponse.getPayload().getRawData();
        } catch(RuntimeException re) {
            // Runtime exceptions become an IO exception; checked CSL exceptions from sending or
            // receiving pass through.
            throw new CslClientIoException("internal error", re);
        }
    }

}
