/*
 * Unicast data channel that splits an exchange into two steps. send builds and sends the request
 * frame and returns its TA number. receive configures the support's receiver and waits for a data
 * frame carrying that TA number and the session's current id. sendReceive chains the two, but a
 * caller may also call send and later receive with the number send returned.
 */
package com.valmerel.io.csl.client.channel.data.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientChannelSupport;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientFrameDispatcher;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientFrameReceiver;
import com.valmerel.io.csl.client.channel.data.ICslUnicastClientDataChannelExt;
import com.valmerel.io.csl.client.context.CslClientIoSettings;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.ECslFrameType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCslUnicastClientDataChannelExt 
extends AbstractCslClientDataChannel
implements ICslUnicastClientDataChannelExt {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCslUnicastClientDataChannelExt.class);

    
    /**
     * Shared by send and receive; the receiver settings are written anew in every receive call.
     */
    private final ICslUnicastClientChannelSupport channelSupport;
    
    public DefaultCslUnicastClientDataChannelExt(ICslUnicastClientChannelSupport channelSupport, 
            ICslClientSession session) throws IllegalArgumentException {
        super(session);
        ArgUtils.assertNotNull(channelSupport);
        this.channelSupport = channelSupport;
    }
    
    
    @Override
    public UBytes sendReceive(UBytes payload, int responseTimeout) 
            throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException, CslClientIoException {
        ArgUtils.assertNotNull(payload);
        ArgUtils.assertUInt(responseTimeout);
        
        // Both arguments are checked before send runs, so a rejected timeout fails without sending
        // anything. The TA number from send is passed straight to receive.
        return receive(responseTimeout, send(payload));
    }
    
    
    /**
     * The returned TA number is the only link to the reply. The caller must keep it and pass it to
     * receive.
     */
    @Override
    public CslTaNumber send(UBytes payload) throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException, CslClientIoException {
        ArgUtils.assertNotNull(payload);
        try {
            final ICslUnicastClientFrameDispatcher frameDispatcher    = this.channelSupport.getFrameDispatcher();
            
            final CslFrame apdu = createRequestFrame(payload);
            LOGGER.trace("sending data request: {}", apdu);
            frameDispatcher.send(apdu);
            
            final CslFrameHeader reqHeader    = apdu.getHeader();
            return reqHeader.getTaNumber();
        } catch(RuntimeException re) {
            throw new CslClientIoException("internal error", re);
        }
    }
    

    /**
     * Unlike the plain unicast channel, the expected session id is read from the session at
     * receive time, not from a request header. Only expTaNumber ties the reply to a request.
     */
    @Override
    public UBytes receive(int responseTimeout, CslTaNumber expTaNumber) throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException, CslClientIoException {
        ArgUtils.assertUInt(responseTimeout);
        try {
            final ICslUnicastClientFrameReceiver frameReceiver    = this.channelSupport.getFrameReceiver();
            
            final CslClientIoSettings clientConf            = getClientIoSettings();
            // Same window as the plain channel: base IO timeout plus responseTimeout, for example
            // 2000 + 500 = 2500.
            final int packetReceiveTimeout                  = clientConf.getBaseIoTimeout() + responseTimeout;
            final int packetReceiveRetryCount                  = clientConf.getRecvRetryCount();
            
            frameReceiver.setRecvTimeout(packetReceiveTimeout);
            frameReceiver.setExpFrameType(ECslFrameType.DATA);
            
            frameReceiver.setExpSessionId(session.getSessionId());
            frameReceiver.setExpTaNumber(expTaNumber);
            // The retry count is taken from the client IO settings, so the caller cannot change it
            // per call.
            frameReceiver.setRecvRetryCount(packetReceiveRetryCount);
            
            LOGGER.trace("waiting for data response..");
            final CslFrame apduResponse    = frameReceiver.receive();
            LOGGER.trace("received response: {}", apduResponse);
            
            return apduResponse.getPayload().getRawData();
        } catch(RuntimeException re) {
            // Runtime exceptions during receiving are wrapped the same way as in send, as an IO
            // exception with "internal error".
            throw new CslClientIoException("internal error", re);
        }
    }

}
