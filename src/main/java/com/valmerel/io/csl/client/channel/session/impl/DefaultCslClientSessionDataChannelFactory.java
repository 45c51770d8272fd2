/*
 * Assembles unicast session data channels for a client connection by pairing one crypto session's
 * frame factory and frame codec. The injected support factory builds channel support from the
 * connection, the codec and the core I/O context. The channel receives the frame factory directly.
 * The one-argument createChannel looks up the base crypto session from the connection's context
 * and hands off to the two-argument form, so both paths build channels the same way.
 */
package com.valmerel.io.csl.client.channel.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.channel.core.ICslClientChannelSupportFactory;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientChannelSupport;
import com.valmerel.io.csl.client.channel.session.ICslClientSessionDataChannelFactory;
import com.valmerel.io.csl.client.channel.session.ICslUnicastClientSessionDataChannel;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

public class DefaultCslClientSessionDataChannelFactory implements ICslClientSessionDataChannelFactory {

    /**
     * Asked once per createChannel call for the channel support; the factory itself holds no other
     * state.
     */
    private final ICslClientChannelSupportFactory channelSupportFactory;

    public DefaultCslClientSessionDataChannelFactory(
            final ICslClientChannelSupportFactory channelSupportFactory
    ) throws IllegalArgumentException {
        ArgUtils.assertNotNull(channelSupportFactory);
        this.channelSupportFactory = channelSupportFactory;
    }

    @Override
    public ICslUnicastClientSessionDataChannel createChannel(
            final ICslUnicastClientConnection connection
    ) throws IllegalArgumentException, CslCryptoSessionInvalidException {
        ArgUtils.assertNotNull(connection);
        // Takes the base crypto session held by the core crypto context, so channels created this
        // way frame and encode with that session's factory and codec.
        return createChannel(
                connection.getContext().getCoreIoContext().getCoreCryptoContext().getBaseCryptoSession(),
                connection
        );
    }

    @Override
    public ICslUnicastClientSessionDataChannel createChannel(
            final ICslCryptoSession cryptoSession,
            final ICslUnicastClientConnection connection
    ) throws IllegalArgumentException, CslCryptoSessionInvalidException {
        ArgUtils.assertNotNull(connection);
        ArgUtils.assertNotNull(cryptoSession);
        final ICslClientContext clientContext = connection.getContext();
        final ICslFrameFactory frameFactory = cryptoSession.getFrameFactory();
        final ICslFrameCodec frameCodec = cryptoSession.getFrameCodec();
        // The codec goes into the channel support and the frame factory goes to the channel, both
        // taken from the same crypto session, so frames are built and encoded under one session.
        final ICslUnicastClientChannelSupport channelSupport = channelSupportFactory.createUnicastClientChannelSupport(
                connection,
                frameCodec,
                clientContext.getCoreIoContext()
        );
        return new DefaultCslUnicastClientSessionDataChannel(
                channelSupport,
                clientContext,
                frameFactory
        );
    }

}
