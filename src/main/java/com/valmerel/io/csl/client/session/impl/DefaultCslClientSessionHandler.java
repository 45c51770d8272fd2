/*
 * Creates client sessions for broadcast and unicast connections, and closes unicast ones. A
 * broadcast session reuses the context's base crypto session without any exchange with the remote
 * side. For unicast, startSession picks a crypto system, or the default when none is given, and
 * obtains its factory and handshake handler. It then runs the handshake over a session data
 * channel, turns the handler's result into a crypto session and wraps that in a
 * DefaultCslClientSession. Setup failures surface as CslClientSessionInitException or its
 * subclasses, carrying the handshake step index reached. invalidateSession sends a FIN over a
 * channel bound to the session's crypto session and then marks the session invalid.
 */
package com.valmerel.io.csl.client.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.channel.session.ICslClientSessionDataChannelFactory;
import com.valmerel.io.csl.client.channel.session.ICslUnicastClientSessionDataChannel;
import com.valmerel.io.csl.client.conn.ICslBroadcastClientConnection;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.client.exception.CslClientRemoteErrorException;
import com.valmerel.io.csl.client.exception.CslClientTimeoutException;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.ICslClientSessionHandler;
import com.valmerel.io.csl.client.session.exception.CslClientSessionExpiredException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInitException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInitLocalAuthException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInitRemoteAuthException;
import com.valmerel.io.csl.client.session.exception.CslSessionInitTimeoutException;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoSystemNotAvailableException;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionMgmt;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitException;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;
import com.valmerel.io.csl.core.frame.CslErrorCode;
import com.valmerel.io.csl.core.frame.CslErrorConstants;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCslClientSessionHandler implements ICslClientSessionHandler {

    /**
     * Step index reported for failures that happen before any handshake step has been exchanged.
     */
    protected static final int STEP_INDEX_INITIAL = 0;
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCslClientSessionHandler.class);

    /**
     * Supplies the channels used here: one bound only to a connection for the handshake, and one
     * bound to a crypto session and a connection for closing.
     */
    private final ICslClientSessionDataChannelFactory sessionDataChannelFactory;

    public DefaultCslClientSessionHandler(ICslClientSessionDataChannelFactory factory) throws IllegalArgumentException {
        ArgUtils.assertNotNull(factory);
        sessionDataChannelFactory = factory;
    }

    @Override
    public ICslClientSession startSession(ICslBroadcastClientConnection connection) throws IllegalArgumentException,
            CslClientSessionInitException {
        // Broadcast sessions started through this overload have no lower-layer session object.
        return startSession(connection, null);
    }

    @Override
    public ICslClientSession startSession(ICslBroadcastClientConnection connection, Object lowerLayerSession)
            throws IllegalArgumentException, CslClientSessionInitException {
        ArgUtils.assertNotNull(connection);

        // Runtime failures in this block become an init exception at the initial step. This
        // includes the IllegalArgumentException the session constructor raises for an invalid
        // crypto session.
        try {
            ICslClientContext clientContext = connection.getContext();
            ICslCryptoSession cryptoSession = clientContext.getCoreIoContext().getCoreCryptoContext()
                    .getBaseCryptoSession();

            return new DefaultCslClientSession(cryptoSession, clientContext, lowerLayerSession);
        } catch (RuntimeException e) {
            throw new CslClientSessionInitException("failed to init session", e, STEP_INDEX_INITIAL);
        }
    } // startSession()

    @Override
    public ICslClientSession startSession(ICslUnicastClientConnection conn) throws IllegalArgumentException,
            InterruptedException, CslClientNotConnectedException, CslClientSessionInitException {
        // Passing a null crypto system ID makes the full overload use the session management's
        // default.
        return startSession(conn, null, null);
    }

    @Override
    public ICslClientSession startSession(ICslUnicastClientConnection conn, Object lowerLayerSession)
            throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException,
            CslClientSessionInitException {
        return startSession(conn, null, lowerLayerSession);
    }

    @Override
    public ICslClientSession startSession(ICslUnicastClientConnection conn, CslCryptoSystemID cryptoSystemId)
            throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException,
            CslClientSessionInitException {
        return startSession(conn, cryptoSystemId, null);
    }

    @Override
    public ICslClientSession startSession(ICslUnicastClientConnection conn, CslCryptoSystemID cryptoSystemId,
            Object lowerLayerSession)
            throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException,
            CslClientSessionInitException {
        ArgUtils.assertNotNull(conn);
        LOGGER.debug("starting new session..");

        ICslClientContext context = conn.getContext();
        ICslCoreIoContext coreIoContext = context.getCoreIoContext();

        // A null ID is replaced by the default one; if there is no default either, the start fails
        // before any handshake or channel is created.
        if (cryptoSystemId == null) {
            cryptoSystemId = getDefaultCryptoSystemId(coreIoContext);
        } // if
        if (cryptoSystemId == null) {
            throw new CslClientSessionInitException("no default CSID available", null, STEP_INDEX_INITIAL);
        } // if

        // initialize session handshake
        ICslCryptoSessionMgmt cryptoSessionMgmt = coreIoContext.getCoreCryptoContext().getCryptoSessionMgmt();

        ICslCryptoSessionFactory factory;
        try {
            factory = cryptoSessionMgmt.getCryptoSessionFactory(cryptoSystemId);
        } catch (CslCryptoSystemNotAvailableException e) {
            throw new CslClientSessionInitException("cs factory not available :-(", e, 0);
        }

        ICslCryptoSessionHandshakeHandler handshakeHandler;
        try {
            handshakeHandler = factory.createHandshakeHandler();
        } catch (CslCryptoException e) {
            throw new CslClientSessionInitException("shs handler initialization failed", e, STEP_INDEX_INITIAL);
        }

        ICslUnicastClientSessionDataChannel sessionDataChannel;
        try {
            // A failure creating the handshake channel is raised as an unchecked
            // IllegalStateException, not as an init exception.
            sessionDataChannel = sessionDataChannelFactory.createChannel(conn);
        } catch (CslCryptoSessionInvalidException e) {
            throw new IllegalStateException("failed to create session data channel", e);
        }

        // Returns the last step index exchanged. Once this returns, the handler is complete,
        // because doSessionHandshake throws otherwise.
        int shsStepIndex = doSessionHandshake(sessionDataChannel, handshakeHandler);
        ICslCryptoSessionHandshakeResult shsResult;
        try {
            shsResult = handshakeHandler.createHandshakeResult();
        } catch (CslCryptoSessionInitException e) {
            throw new CslClientSessionInitException("shs result initialization failed", e, shsStepIndex);
        }
        // The reset runs after the result has been taken from the handler; if
        // createHandshakeResult throws, the reset is not reached.
        handshakeHandler.reset();

        ICslCryptoSession cryptoSession;
        CslSessionID sessionId;
        try {
            cryptoSession = factory.createSession(shsResult);
            sessionId = cryptoSession.getSessionId();
        } catch (CslCryptoException e) {
            throw new CslClientSessionInitException("csession initialization failed", e, shsStepIndex);
        }
        // The handshake result is invalidated once a crypto session has been built from it.
        shsResult.invalidate();

        // The constructor derives the broadcast flag and the payload limit from the new crypto
        // session.
        DefaultCslClientSession session = new DefaultCslClientSession(cryptoSession, context, lowerLayerSession);

        LOGGER.debug("session established: {}", sessionId);

        return session;
    } // startSession

    /**
     * Drives the client side of the handshake. The handler's initial request is sent and the reply
     * becomes rStep. Then, while the handler is not complete, each received step is processed into
     * a step to send, and the reply to it is received. stepIndex always holds the latest step sent
     * or received, so every exception reports how far the exchange got. Example: initial request,
     * reply step 1, handler sends step 2, reply step 3, handler now complete -> returns 3.
     */
    private int doSessionHandshake(ICslUnicastClientSessionDataChannel sessionDataChannel,
            ICslCryptoSessionHandshakeHandler handler) throws IllegalArgumentException, InterruptedException,
            CslClientNotConnectedException, CslClientSessionInitException {
        ArgUtils.assertNotNull(handler);

        int stepIndex = STEP_INDEX_INITIAL;
        try {
            // send first message
            CslCryptoSessionRequest request = handler.initClientMode();
            CslCryptoSessionHandshakeStep rStep = sessionDataChannel.sendReceiveHandshakeRequest(request);
            stepIndex = rStep.getStepIndex();
            CslSessionID sessionId = rStep.getSessionId();

            LOGGER.debug("processing handshake - {}", sessionId);

            while (!handler.isComplete()) {
                LOGGER.trace("processing SHS: {}", stepIndex);
                CslCryptoSessionHandshakeStep txStep = handler.processHandshakeData(rStep);
                // A null step means the handler has nothing more to send; the completeness check
                // after the loop decides whether that is an error.
                if (txStep == null) {
                    break;
                }

                stepIndex = txStep.getStepIndex();
                LOGGER.trace("sending SHS: {}", stepIndex);

                rStep = sessionDataChannel.sendReceiveHandshake(txStep);
                stepIndex = rStep.getStepIndex();
            } // while

            if (!handler.isComplete()) {
                throw new CslClientSessionInitException("internal shs handling error", null, stepIndex);
            } // if

            LOGGER.trace("SHS done");

            return stepIndex;
        } catch (CslCryptoSessionInitAuthException e) {
            throw new CslClientSessionInitLocalAuthException("local session authentication failed ", e, stepIndex);
        } catch (CslCryptoException e) {
            throw new CslClientSessionInitException("internal session crypto error", e, stepIndex);
        } catch (CslClientTimeoutException e) {
            throw new CslSessionInitTimeoutException("session initialization timeout", e, stepIndex);
        } catch (CslClientRemoteErrorException e) {
            throw doProcessShsStepRemoteErrorCode(e, stepIndex);
        } catch (CslClientSessionInitException e) {
            throw e;
        } catch (CslClientIoException e) {
            throw new CslClientSessionInitException("session initialization failed with i/o error", e, stepIndex);
        } catch (RuntimeException e) {
            throw new CslClientSessionInitException("session initialization failed (internal error)", e, stepIndex);
        } finally {
            // On every exit with an incomplete handler, including all exception paths, the handler
            // is reset. A completed handler is kept, so startSession can still read its result.
            if (!handler.isComplete()) {
                handler.reset();
            }
        }
    } // doSessionHandshake()

    /**
     * Maps a remote error during the handshake: EC_AUTH_ERROR becomes a remote authentication
     * failure and any other code a generic init failure. Both carry the step index reached.
     */
    private CslClientSessionInitException doProcessShsStepRemoteErrorCode(CslClientRemoteErrorException e, int stepIndex) {
        CslErrorCode ec = e.getErrorCode();

        if (CslErrorConstants.EC_AUTH_ERROR.equals(ec)) {
            return new CslClientSessionInitRemoteAuthException("remote session authentication failed", e, stepIndex);
        } // if

        return new CslClientSessionInitException("session initialization failed with remote EC", e, stepIndex);
    } // doProcessShsStepRemoteErrorCode

    @Override
    public boolean invalidateSession(ICslUnicastClientConnection clientConnection, ICslClientSession session)
            throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException, CslClientIoException {
        ArgUtils.assertNotNull(clientConnection);
        ArgUtils.assertNotNull(session);

        // check if already invalid
        if (!session.isValid()) {
            return false;
        } // if

        try {
            ICslUnicastClientSessionDataChannel channel = sessionDataChannelFactory.createChannel(
                    session.getCryptoSession(), clientConnection);
            CslSessionID sid = session.getSessionId();
            // Uses the reserved SESSION_FIN TA number instead of the session's counter. The
            // session is invalidated locally only after this exchange returns.
            channel.sendReceiveFin(sid, CslTaNumber.SESSION_FIN);

            session.invalidate();

            LOGGER.debug("session closed: {}", sid);

            return true;
        } catch (CslCryptoException e) {
            throw new CslClientPipeException(e);
        } catch (CslClientRemoteErrorException e) {
            CslErrorCode ec = e.getErrorCode();
            // A remote session error invalidates the session locally and is reported as expired;
            // any other remote code is rethrown unchanged.
            if (CslErrorConstants.EC_SESSION_ERROR.equals(ec)) {
                session.invalidate();

                throw new CslClientSessionExpiredException(e);
            } // if

            throw e;
        }
    } // invalidateSession()

    /**
     * startSession checks this result for null and then fails at the initial step.
     */
    private CslCryptoSystemID getDefaultCryptoSystemId(ICslCoreIoContext ioContext) {
        ICslCryptoSessionMgmt cryptoSessionMgmt = ioContext.getCoreCryptoContext().getCryptoSessionMgmt();

        return cryptoSessionMgmt.getDefaultSystemID();
    }

} // DefaultCslClientSessionHandler
