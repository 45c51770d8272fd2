/*
 * Runs the client side of session handshake and fin exchanges over one unicast channel. Each
 * exchange builds a request frame, arms the shared frame receiver with the expected frame type,
 * session id and transaction number, sends through the dispatcher, then blocks on receive.
 * Encoding and frame-creation failures are wrapped into client exceptions. Remote errors are
 * logged at debug level and rethrown unchanged, and any other exception passes straight through.
 * Handshake replies are turned into handshake steps and must be responses.
 */
package com.valmerel.io.csl.client.channel.session.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientChannelSupport;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientFrameDispatcher;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientFrameReceiver;
import com.valmerel.io.csl.client.channel.session.ICslUnicastClientSessionDataChannel;
import com.valmerel.io.csl.client.context.CslClientIoSettings;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientInvalidRequestException;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientRemoteErrorException;
import com.valmerel.io.csl.client.exception.CslClientRequestFrameCodecException;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.exception.CslFrameCreationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCslUnicastClientSessionDataChannel implements ICslUnicastClientSessionDataChannel {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCslUnicastClientSessionDataChannel.class);

    /**
     * Supplies both the dispatcher and the receiver; the receiver is reconfigured by
     * prepareFrameReceiver on every exchange, so it carries the expectations of the latest one.
     */
    private final ICslUnicastClientChannelSupport channelSupport;
    /**
     * Comes from the crypto session the channel was created for and builds the request, handshake
     * and fin frames.
     */
    private final ICslFrameFactory sessionFrameFactory;
    private final ICslClientContext clientContext;

    public DefaultCslUnicastClientSessionDataChannel(
            final ICslUnicastClientChannelSupport channelSupport,
            final ICslClientContext clientContext,
            final ICslFrameFactory sessionFrameFactory
    ) throws IllegalArgumentException {
        ArgUtils.assertNotNull(channelSupport);
        ArgUtils.assertNotNull(clientContext);
        ArgUtils.assertNotNull(sessionFrameFactory);
        this.channelSupport = channelSupport;
        this.clientContext = clientContext;
        this.sessionFrameFactory = sessionFrameFactory;
    }

    /**
     * Starts a handshake from the initial session request; the reply is awaited as a
     * SESSION_HANDSHAKE frame with the transaction number the frame factory put into the request
     * header.
     */
    @Override
    public CslCryptoSessionHandshakeStep sendReceiveHandshakeRequest(
            final CslCryptoSessionRequest request
    ) throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException, CslClientIoException {
        ArgUtils.assertNotNull(request);
        try {
            final ICslUnicastClientFrameDispatcher frameDispatcher = channelSupport.getFrameDispatcher();
            LOGGER.trace("creating session request - {}", request);
            final CslFrame request_frame = createSessionRequestFrame(request);
            // No session id is expected yet, so the receiver is given null for it.
            final ICslUnicastClientFrameReceiver frameReceiver = prepareFrameReceiver(
                    ECslFrameType.SESSION_HANDSHAKE,
                    null,
                    request_frame.getHeader().getTaNumber()
            );
            LOGGER.trace("sending: {}", request_frame);
            frameDispatcher.send(request_frame);
            final CslFrame shr_frame = frameReceiver.receive();
            LOGGER.trace("received: {}", shr_frame);
            // Fails with IllegalArgumentException if the reply does not parse into a response
            // step; that exception is not caught here.
            return createHandshakeStep(shr_frame);
        } catch (final CslClientRemoteErrorException e) {
            LOGGER.debug("SHR failed with remote error - {}", e.getErrorCode());
            throw e;
        }
    }

    /**
     * Works in two stages so callers can tell the failures apart: a codec or runtime failure while
     * encoding becomes CslClientRequestFrameCodecException, a failure while framing the encoded
     * bytes becomes CslClientInvalidRequestException.
     */
    private CslFrame createSessionRequestFrame(
            final CslCryptoSessionRequest request
    ) throws IllegalArgumentException, CslClientRequestFrameCodecException, CslClientInvalidRequestException {
        // The request codec is taken from the core crypto context on each call rather than stored
        // in the channel.
        final ICslCryptoSessionRequestCodec cslRequestCodec = clientContext.getCoreIoContext().getCoreCryptoContext().getCryptoSessionRequestCodec();
        final UBytes encRequest;
        try {
            encRequest = UBytes.createUnsafe(cslRequestCodec.encode(request));
        } catch (final CodecException | RuntimeException e) {
            throw new CslClientRequestFrameCodecException("failed to encode SHR", e);
        }
        try {
            return sessionFrameFactory.createSessionRequestFrame(encRequest);
        } catch (final CslFrameCreationException | RuntimeException e) {
            throw new CslClientInvalidRequestException("failed to create SHR frame ", e);
        }
    }

    /**
     * Sends the next outgoing handshake step and waits for the server's step of the same session.
     */
    @Override
    public CslCryptoSessionHandshakeStep sendReceiveHandshake(
            final CslCryptoSessionHandshakeStep handshakeStep
    ) throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException, CslClientIoException {
        ArgUtils.assertNotNull(handshakeStep);
        try {
            final ICslUnicastClientFrameDispatcher frameDispatcher = channelSupport.getFrameDispatcher();
            final int stepIndex = handshakeStep.getStepIndex();
            LOGGER.trace("creating session handshake - {}", stepIndex);
            final CslFrame request_frame = createSessionHandshakeRequestFrame(handshakeStep);
            // The reply must carry the step index plus one, e.g. sending step index 2 expects
            // transaction number 3.
            final CslTaNumber shsTaNumber = new CslTaNumber(stepIndex + 1);
            // Unlike the initial request, the session id of the step is now part of the reply
            // filter.
            final ICslUnicastClientFrameReceiver frameReceiver = prepareFrameReceiver(
                    ECslFrameType.SESSION_HANDSHAKE,
                    handshakeStep.getSessionId(),
                    shsTaNumber
            );
            // The request frame was built before the receiver was armed, so a step that is itself
            // a response fails with IllegalArgumentException before anything is sent.
            frameDispatcher.send(request_frame);
            LOGGER.trace("sent: {}", request_frame);
            final CslFrame shsFrame = frameReceiver.receive();
            LOGGER.trace("recv: {}", shsFrame);
            return createHandshakeStep(shsFrame);
        } catch (final CslClientRemoteErrorException e) {
            LOGGER.debug("SHS failed with remote error - {}", e.getErrorCode());
            throw e;
        }
    }

    private CslFrame createSessionHandshakeRequestFrame(
            final CslCryptoSessionHandshakeStep handshakeStep
    ) throws IllegalArgumentException, CslClientInvalidRequestException {
        ArgUtils.assertNotNull(handshakeStep);
        // Only outgoing steps may be framed; a response step here is a caller error.
        if (handshakeStep.isResponse()) {
            throw new IllegalArgumentException("got invalid SHS: " + handshakeStep);
        }
        try {
            return sessionFrameFactory.createSessionHandshakeRequestFrame(
                    handshakeStep.getSessionId(),
                    handshakeStep.getStepIndex(),
                    handshakeStep.getData()
            );
        } catch (final CslFrameCreationException | RuntimeException e) {
            throw new CslClientInvalidRequestException("failed to create SHS frame ", e);
        }
    }

    /**
     * Parses a received frame into a handshake step and accepts it only when it is marked as a
     * response, otherwise throws IllegalArgumentException.
     */
    private CslCryptoSessionHandshakeStep createHandshakeStep(
            final CslFrame frame
    ) throws IllegalArgumentException {
        final CslCryptoSessionHandshakeStep step = CslCryptoSessionHandshakeStep.createWithShsFrame(frame);
        if (!step.isResponse()) {
            throw new IllegalArgumentException("invalid SHS frame: no response");
        } else {
            return step;
        }
    }

    /**
     * Closes a session: the given session id and final transaction number both build the fin
     * request and filter the reply, which must be a SESSION_FIN frame. The raw reply frame is
     * returned, not a handshake step.
     */
    @Override
    public CslFrame sendReceiveFin(
            final CslSessionID expSessionId,
            final CslTaNumber expFinaltaNumber
    ) throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException, CslClientIoException {
        ArgUtils.assertNotNull(expSessionId);
        ArgUtils.assertNotNull(expFinaltaNumber);
        try {
            final ICslUnicastClientFrameDispatcher frameDispatcher = channelSupport.getFrameDispatcher();
            LOGGER.debug("creating session fin - {}; {}", expSessionId, expFinaltaNumber);
            final CslFrame request_frame = sessionFrameFactory.createSessionFinRequestFrame(
                    expSessionId,
                    expFinaltaNumber
            );
            final ICslUnicastClientFrameReceiver frameReceiver = prepareFrameReceiver(
                    ECslFrameType.SESSION_FIN,
                    expSessionId,
                    expFinaltaNumber
            );
            frameDispatcher.send(request_frame);
            LOGGER.trace("sent: {}", request_frame);
            final CslFrame finFrame = frameReceiver.receive();
            LOGGER.trace("recv: {}", finFrame);
            return finFrame;
        } catch (final CslFrameCreationException e) {
            throw new CslClientRequestFrameCodecException("internal error", e);
        } catch (final CslClientRemoteErrorException e) {
            LOGGER.debug("SFIN failed with remote error: {}", e.getErrorCode());
            throw e;
        }
    }

    /**
     * Configures the shared receiver with the session I/O timeout and receive retry count from the
     * client I/O settings, plus the expected frame type, session id (null for the first handshake
     * reply) and transaction number, then returns that same receiver.
     */
    protected ICslUnicastClientFrameReceiver prepareFrameReceiver(
            final ECslFrameType expFrameType,
            final CslSessionID expSessionId,
            final CslTaNumber expTaNumber
    ) {
        final ICslUnicastClientFrameReceiver frameReceiver = channelSupport.getFrameReceiver();
        final CslClientIoSettings ioSettings = clientContext.getClientIoSettings();
        frameReceiver.setRecvTimeout(ioSettings.getSessionIoTimeout());
        frameReceiver.setRecvRetryCount(ioSettings.getRecvRetryCount());
        frameReceiver.setExpFrameType(expFrameType);
        frameReceiver.setExpSessionId(expSessionId);
        frameReceiver.setExpTaNumber(expTaNumber);
        return frameReceiver;
    }

}
