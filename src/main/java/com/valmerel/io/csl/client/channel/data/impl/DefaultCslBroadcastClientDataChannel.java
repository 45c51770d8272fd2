/*
 * Sends one data request over a broadcast connection and collects every matching reply within a
 * window. sendReceive builds the request frame through the base class and sends it with the
 * channel support's dispatcher. It then configures the support's receiver with a window and the
 * request's frame type, session id and TA number. Finally it copies the request and each received
 * response into the caller's list as raw packets.
 */
package com.valmerel.io.csl.client.channel.data.impl;

import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.io.transfer.raw.IRawPacketFactory;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.channel.core.ICslBroadcastClientChannelSupport;
import com.valmerel.io.csl.client.channel.core.ICslBroadcastClientFrameDispatcher;
import com.valmerel.io.csl.client.channel.core.ICslBroadcastClientFrameReceiver;
import com.valmerel.io.csl.client.channel.data.ICslBroadcastClientDataChannel;
import com.valmerel.io.csl.client.context.CslClientIoSettings;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.ECslFrameType;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCslBroadcastClientDataChannel 
extends AbstractCslClientDataChannel
implements ICslBroadcastClientDataChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCslBroadcastClientDataChannel.class);

    
    /**
     * Source of the frame dispatcher and the frame receiver used for each request.
     */
    private final ICslBroadcastClientChannelSupport channelSupport;
    /**
     * Builds the raw packets written to the caller's responses list, the request as well as every
     * reply.
     */
    private final IRawPacketFactory rawPacketFactory;
    
    public DefaultCslBroadcastClientDataChannel(ICslBroadcastClientChannelSupport channelSupport, 
            ICslClientSession session, IRawPacketFactory rawPacketFactory) throws IllegalArgumentException {
        super(session);
        ArgUtils.assertNotNull(rawPacketFactory);
        this.channelSupport = channelSupport;
        this.rawPacketFactory = rawPacketFactory;
    }
    
    
    
    @Override
    public IRawPacketFactory getPacketFactory() {
        return rawPacketFactory;
    }
    
    
    /**
     * responseTimeout must be nonzero. Failures for single replies are put in the caller's
     * exceptions list by the receiver, while the responses list gets the request first and the
     * replies after it.
     */
    @Override
    public void sendReceive(UBytes payload, int responseTimeout, 
            List<IRawPacket> responses, List<IPacket<Exception>> exceptions) 
            throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException, CslClientIoException {
        ArgUtils.assertNotNull(payload);
        ArgUtils.assertUIntNotZero(responseTimeout);
        ArgUtils.assertNotNull(responses);
        
        try {
            final ICslBroadcastClientFrameDispatcher frameDispatcher    
                = channelSupport.getFrameDispatcher();
            final ICslBroadcastClientFrameReceiver frameReceiver        
                = channelSupport.getFrameReceiver();
            
            final CslFrame apdu = createRequestFrame(payload);
            LOGGER.trace("sending data request: {}", apdu);
            
            // The returned packet supplies the sender and receiver addresses and the timestamp of
            // the request entry. That entry holds the original payload, not the ciphered frame.
            final IPacket<CslCipheredFrame> request = frameDispatcher.send(apdu);
            LOGGER.trace("sent frame...");
            
            // Add request packet... 
            responses.add(this.rawPacketFactory.createPacket(request.getSenderAddress(), request.getReceiverAddress(), 
                    request.getTimestamp(), payload));
            
            final CslClientIoSettings clientConf    = getClientIoSettings();
            // The wait covers the broadcast period plus the caller's timeout, for example 1000 +
            // 500 = 1500.
            final int packetReceiveTimeout        = clientConf.getBroadcastPeriod() + responseTimeout;
            
            frameReceiver.setRecvTimeout(packetReceiveTimeout);
            // Expect data packets only here...
            frameReceiver.setExpFrameType(ECslFrameType.DATA);
            
            // The receiver is given the request's session id and TA number as expected values, so
            // replies are matched against this request.
            final CslFrameHeader reqHeader    = apdu.getHeader();
            frameReceiver.setExpSessionId(reqHeader.getSessionId());
            frameReceiver.setExpTaNumber(reqHeader.getTaNumber());
            
            final List<IPacket<CslFrame>> receivedResponses = new ArrayList<>();
            // Fills receivedResponses with decoded frames; the list may stay empty when no reply
            // arrives.
            frameReceiver.receive(receivedResponses, exceptions);
            LOGGER.trace("received {} response(s)", receivedResponses.size());
            
            for(IPacket<CslFrame> responsePacket : receivedResponses) {
                // Add response packet...
                final CslFrame payloadResponse = responsePacket.getPayload();
                // Each reply keeps its addresses and timestamp but carries only its payload bytes.
                // With two replies, responses ends with three entries, the request at index 0.
                responses.add(this.rawPacketFactory.createPacket(responsePacket.getSenderAddress(), responsePacket.getReceiverAddress(), 
                        responsePacket.getTimestamp(), payloadResponse.getPayload().getRawData()));
            }
        } catch(RuntimeException re) {
            // Only runtime exceptions are wrapped; checked CSL exceptions pass through unchanged.
            // A failure after sending leaves the request entry already in responses.
            throw new CslClientIoException("internal error", re);
        }
    }
    
    
    
}
