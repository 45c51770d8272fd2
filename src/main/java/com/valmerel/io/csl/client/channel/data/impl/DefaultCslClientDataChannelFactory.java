/*
 * Creates data channels for a session. Each method asks the channel-support factory for a new
 * support built from the given connection, the session's data frame codec and the client context's
 * core IO context. It then wraps that support in the matching channel class: plain unicast,
 * unicast with split send and receive, or broadcast.
 */
package com.valmerel.io.csl.client.channel.data.impl;

import com.valmerel.iclc.io.transfer.raw.IRawPacketFactory;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.channel.core.ICslBroadcastClientChannelSupport;
import com.valmerel.io.csl.client.channel.core.ICslClientChannelSupportFactory;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientChannelSupport;
import com.valmerel.io.csl.client.channel.data.ICslBroadcastClientDataChannel;
import com.valmerel.io.csl.client.channel.data.ICslClientDataChannelFactory;
import com.valmerel.io.csl.client.channel.data.ICslUnicastClientDataChannel;
import com.valmerel.io.csl.client.channel.data.ICslUnicastClientDataChannelExt;
import com.valmerel.io.csl.client.conn.ICslBroadcastClientConnection;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInvalidException;

public class DefaultCslClientDataChannelFactory 
implements ICslClientDataChannelFactory {
    /**
     * Builds the dispatcher-and-receiver support that every created channel uses.
     */
    private final ICslClientChannelSupportFactory channelSupportFactory;
    
    
    public DefaultCslClientDataChannelFactory(ICslClientChannelSupportFactory channelSupportFactory) throws IllegalArgumentException {
        ArgUtils.assertNotNull(channelSupportFactory);
        this.channelSupportFactory = channelSupportFactory;

    }
    
    
    
    /**
     * Each call builds its own channel support, so receiver settings made by one channel are held
     * in that channel's own support.
     */
    @Override
    public ICslUnicastClientDataChannel createChannel(ICslUnicastClientConnection conn, 
            ICslClientSession session) 
            throws IllegalArgumentException, CslClientSessionInvalidException {
        ArgUtils.assertNotNull(conn);
        ArgUtils.assertNotNull(session);

        final ICslClientContext clientContext    = session.getClientContext();
        final ICslUnicastClientChannelSupport channelSupport    
            = this.channelSupportFactory
                .createUnicastClientChannelSupport(conn, session.getDataFrameCodec(), 
                        clientContext.getCoreIoContext());
        
        return new DefaultCslUnicastClientDataChannel(channelSupport, session);
    }

    /**
     * Builds the support the same way as the plain unicast method. Only the returned channel
     * differs: it also offers send and receive separately.
     */
    @Override
    public ICslUnicastClientDataChannelExt createChannelExt(ICslUnicastClientConnection conn, 
                ICslClientSession session) 
            throws IllegalArgumentException, CslClientSessionInvalidException {
        ArgUtils.assertNotNull(conn);
        ArgUtils.assertNotNull(session);
        
        final ICslClientContext clientContext    = session.getClientContext();
        final ICslUnicastClientChannelSupport channelSupport    
            = this.channelSupportFactory
                .createUnicastClientChannelSupport(conn, session.getDataFrameCodec(), 
                        clientContext.getCoreIoContext());
        
        return new DefaultCslUnicastClientDataChannelExt(channelSupport, session);
    }

    /**
     * The broadcast support also gets the client context's CSL packet factory. The caller's
     * rawPacketFactory goes to the channel instead, and its constructor rejects null.
     */
    @Override
    public ICslBroadcastClientDataChannel createChannel(
            ICslBroadcastClientConnection broadcastConn,
            ICslClientSession session, IRawPacketFactory rawPacketFactory) 
            throws IllegalArgumentException, CslClientSessionInvalidException {
        ArgUtils.assertNotNull(broadcastConn);
        ArgUtils.assertNotNull(session);

        final ICslClientContext clientContext    = session.getClientContext();
        final ICslBroadcastClientChannelSupport channelSupport    
            = this.channelSupportFactory
                .createBroadcastClientChannelSupport(broadcastConn, session.getDataFrameCodec(), 
                        clientContext.getCoreIoContext(), clientContext.getCslPacketFactory());
        
        return new DefaultCslBroadcastClientDataChannel(channelSupport, session, rawPacketFactory);
    }
}
