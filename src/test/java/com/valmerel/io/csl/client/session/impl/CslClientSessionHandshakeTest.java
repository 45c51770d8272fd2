/*
 * Runs the CSL client's ECDH session handshake against an in-memory Peer that is both the
 * connection and the raw transfer handler. Each frame the client sends is decoded, answered on the
 * spot with the peer's own core crypto objects, and queued for the client's next receive. The
 * first test checks that the client adopts the peer's session ID, that a data frame is ciphered on
 * the wire yet read correctly with the peer's session keys, and that a session can be invalidated
 * once. The second test uses peers that corrupt replies, hold a mismatched private key or stay
 * silent at one step, and checks the exception type and step index each one causes.
 */
package com.valmerel.io.csl.client.session.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.io.conn.IConnection;
import com.valmerel.iclc.io.conn.IConnectionInfoProvider;
import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.channel.data.ICslUnicastClientDataChannelExt;
import com.valmerel.io.csl.client.conn.impl.SimpleStackedCslUnicastClientConnection;
import com.valmerel.io.csl.client.conn.transfer.impl.AbstractCslClientDataTransferHandlerAdapterProvider;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientResponseFrameCodecException;
import com.valmerel.io.csl.client.impl.DefaultCslClientBasicFactory;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.ICslClientSessionHandler;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInitException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInitRemoteAuthException;
import com.valmerel.io.csl.client.session.exception.CslSessionInitTimeoutException;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslErrorConstants;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.impl.Csl2FactoryCryptoUtils;
import com.valmerel.io.csl.core.impl.DefaultCsl2EcdhAesCoreFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.Security;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

/**
 * ECDH (secp224r1) session handshake of the CSL client against a peer built from the same core
 * classes in server mode, over an in-memory link.
 */
public class CslClientSessionHandshakeTest {

	/**
	 * Session ID the peer assigns in server mode; the client must take it over, as the first test
	 * asserts.
	 */
	private static final int PEER_SESSION_ID = 0x0042;

	static {
		// Android's providers support secp224r1; the JVM's own EC provider no longer does.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
	}

	/** Plays the remote side of the link: answers every frame the client sends. */
	private static class Peer implements IConnection, IRawDataTransferHandler {

		/**
		 * Filled by send and drained by receive, so an answer made synchronously during send is
		 * only seen when the client polls for it.
		 */
		final LinkedBlockingQueue<UBytes> replies = new LinkedBlockingQueue<>();
		/**
		 * Handles only the outer ciphered frame layout; the inner codec that deciphers the payload
		 * is chosen per frame type in send.
		 */
		final ICslCipheredFrameCodec wireCodec;
		/**
		 * Base crypto session used for session request and handshake frames, which are exchanged
		 * before any session keys exist.
		 */
		final ICslCryptoSession base;
		final ICslCoreCryptoContext crypto;
		/**
		 * Crypto session factory for the ECDH system; it supplies the server handshake handler and
		 * the session built from the handshake result.
		 */
		final ICslCryptoSessionFactory ecdh;
		/**
		 * Replaced on each SESSION_REQUEST; tests read it afterwards through isComplete.
		 */
		ICslCryptoSessionHandshakeHandler handler;
		/**
		 * Null until a handshake step has produced a session; DATA and SESSION_FIN frames can only
		 * be decoded after that.
		 */
		ICslCryptoSession session;
		/**
		 * Milliseconds receive waits for a reply; the client changes it through setReceiveTimeout.
		 */
		int recvTimeout = 1;
		/**
		 * When set, the last byte of every encoded reply is flipped so the client's integrity
		 * check on the reply fails.
		 */
		boolean corruptReplies;
		/**
		 * TA number of the handshake request the peer drops without answering, which lets the
		 * client run into its timeout.
		 */
		int muteStep = -1;
		/**
		 * ISO-8859-1 maps every byte to one char, so a test can search the raw request for a
		 * plaintext string.
		 */
		String lastRequestWire;
		/**
		 * Payload of the last DATA request after the peer deciphered it with its session keys.
		 */
		UBytes lastData;

		/**
		 * The peer's core is built from the given key pair, so a private key that does not belong
		 * to the public one makes the peer derive keys other than the client's.
		 */
		Peer(KeyPair keyPair) throws Exception {
			DefaultCsl2EcdhAesCoreFactory core = new DefaultCsl2EcdhAesCoreFactory(
					Csl2FactoryCryptoUtils.createDefaultAesEcdhCryptoKeyProviderMap(keyPair), Csl2FactoryCryptoUtils.createDefaultKd56cSettings());
			wireCodec = core.createFrameCodecFactory().createCipheredFrameCodec();
			crypto = core.createCoreCryptoContextFactory().createCoreCryptoContext();
			base = crypto.getBaseCryptoSession();
			ecdh = crypto.getCryptoSessionMgmt().getCryptoSessionFactory(CslCryptoSystemID.AES128_ECDH224R1_KD56C);
		}

		@Override
		public void send(UBytes data) throws IOException {
			// Every decode, crypto or state failure is rethrown as IOException, the only checked
			// exception send may throw.
			try {
				lastRequestWire = new String(data.toArray(), StandardCharsets.ISO_8859_1);
				CslCipheredFrame cf = wireCodec.decode(data);
				ECslFrameType type = cf.getHeader().getType();
				// DATA and SESSION_FIN frames are protected with session keys and need the
				// established session's codec; every other type uses the base codec, so the
				// handshake must finish before data or fin is sent.
				ICslFrameCodec codec = (type == ECslFrameType.DATA || type == ECslFrameType.SESSION_FIN) ? session.getFrameCodec() : base.getFrameCodec();
				CslFrame req = codec.decode(cf);
				CslFrame reply;
				// A session request starts a new server-mode handler with the fixed session ID and
				// the decoded request payload; its first step becomes the reply.
				if (type == ECslFrameType.SESSION_REQUEST) {
					handler = ecdh.createHandshakeHandler();
					reply = step(handler.initServerMode(new CslSessionID(PEER_SESSION_ID),
							crypto.getCryptoSessionRequestCodec().decode(req.getPayload().getRawData())));
				} else if (type == ECslFrameType.SESSION_HANDSHAKE) {
					// A muted step returns before anything is queued, so the client's receive
					// returns null until its timeout ends.
					if (req.getHeader().getTaNumber().getValue() == muteStep) { return; }
					try {
						// After the step is answered, the handshake result is turned into the
						// session that later DATA and SESSION_FIN frames are decoded with.
						reply = step(handler.processHandshakeData(CslCryptoSessionHandshakeStep.createWithShsFrame(req)));
						session = ecdh.createSession(handler.createHandshakeResult());
					} catch (CslCryptoSessionInitAuthException e) {
						// An authentication failure in the step is answered with an EC_AUTH_ERROR
						// error frame, which the client reports as a remote auth exception at that
						// step.
						reply = base.getFrameFactory().createResponseErrorFrame(req.getHeader(), CslErrorConstants.EC_AUTH_ERROR);
					}
				} else if (type == ECslFrameType.DATA) {
					lastData = req.getPayload().getRawData();
					// The echo prefixes the deciphered text with "re:", so the client can check
					// that the reply direction also used matching keys.
					reply = session.getFrameFactory().createResponseDataFrame(req.getHeader(),
							UBytes.createUnsafe(("re:" + new String(lastData.toArray(), StandardCharsets.US_ASCII)).getBytes(StandardCharsets.US_ASCII)));
				} else {
					// Any other type is answered with a session fin response.
					reply = session.getFrameFactory().createSessionFinResponseFrame(req.getHeader());
				}
				// The reply goes through the same inner codec that decoded the request, then
				// through the wire codec.
				byte[] out = wireCodec.encode(codec.encode(reply));
				if (corruptReplies) { out[out.length - 1] ^= 0x01; }
				replies.add(UBytes.createUnsafe(out));
			} catch (Exception e) {
				throw new IOException(e);
			}
		}

		/**
		 * Wraps a handshake step's session ID, step index and data in a response frame from the
		 * base frame factory.
		 */
		private CslFrame step(CslCryptoSessionHandshakeStep s) throws Exception {
			return base.getFrameFactory().createSessionHandshakeResponseFrame(s.getSessionId(), s.getStepIndex(), s.getData());
		}

		@Override
		public UBytes receive() throws InterruptedException {
			// Returns null when no reply arrives within recvTimeout; the mute case relies on this
			// to make the client time out.
			return replies.poll(recvTimeout, TimeUnit.MILLISECONDS);
		}

		/**
		 * The remaining connection methods are no-ops or fixed values: the peer always reports
		 * itself connected and has no addresses.
		 */
		@Override public int getMaxReceiveSize() { return 0; }
		@Override public void setMaxReceiveSize(int maxReceiveSize) { }
		@Override public int getReceiveTimeout() { return recvTimeout; }
		@Override public void setReceiveTimeout(int timeoutMs) { recvTimeout = timeoutMs; }
		/**
		 * Drops queued replies at once; the delay is ignored.
		 */
		@Override public void clearReceiveBuffer(int delayMs) { replies.clear(); }
		@Override public void connect() { }
		@Override public void disconnect() { }
		@Override public boolean isConnected() { return true; }
		@Override public IEpAddress getLocalAddress() { return null; }
		@Override public IEpAddress getRemoteAddress() { return null; }
		@Override public IConnectionInfoProvider getLowerLayerConnectionInfo() { return null; }
	}

	private final DefaultCslClientBasicFactory client;
	private final ICslClientContext context;

	/**
	 * The client uses the default ECDH key provider map; the 300 ms session and base timeouts
	 * bound each wait, and the timeout case measures against them.
	 */
	public CslClientSessionHandshakeTest() throws Exception {
		client = new DefaultCslClientBasicFactory(new DefaultCsl2EcdhAesCoreFactory(
				Csl2FactoryCryptoUtils.createDefaultAesEcdhCryptoKeyProviderMap(), Csl2FactoryCryptoUtils.createDefaultKd56cSettings()));
		context = client.createClientContext();
		context.getClientIoSettings().setSessionIoTimeout(300);
		context.getClientIoSettings().setBaseIoTimeout(300);
	}

	private static KeyPair testKeyPair() throws Exception {
		return new KeyPair(Csl2FactoryCryptoUtils.createTestEcdh224r1ShsPublicKey(), Csl2FactoryCryptoUtils.createTestEcdh224r1ShsPrivateKey());
	}

	/**
	 * Stacks a client connection on the peer and hands back the peer as raw transfer handler for
	 * every class, so all traffic passes through Peer.send and Peer.receive.
	 */
	private SimpleStackedCslUnicastClientConnection connect(final Peer peer) throws Exception {
		SimpleStackedCslUnicastClientConnection conn = new SimpleStackedCslUnicastClientConnection(context, peer,
				new AbstractCslClientDataTransferHandlerAdapterProvider() {
					@Override
					public boolean isSupported(Class<?> clazz) {
						return true;
					}

					@Override
					protected IRawDataTransferHandler createRawDataTransferHandler(ICslClientContext c, IConnection connection) {
						return peer;
					}
				});
		conn.connect();
		return conn;
	}

	@Test
	public void handshakeAgreesOnKeysForDataAndFin() throws Exception {
		Peer peer = new Peer(testKeyPair());
		SimpleStackedCslUnicastClientConnection conn = connect(peer);
		ICslClientSessionHandler handler = client.createSessionHandler();

		// startSession runs the request and all handshake steps through the peer, so peer.handler
		// is set when it returns.
		ICslClientSession session = handler.startSession(conn);
		assertEquals(PEER_SESSION_ID, session.getSessionId().getValue());
		assertTrue(peer.handler.isComplete());

		// the peer deciphers with its own session keys, so both sides derived the same ones
		ICslUnicastClientDataChannelExt channel = client.createDataChannelFactory().createChannelExt(conn, session);
		UBytes response = channel.sendReceive(UBytes.createUnsafe("ping".getBytes(StandardCharsets.US_ASCII)), 0);
		assertEquals("ping", new String(peer.lastData.toArray(), StandardCharsets.US_ASCII));
		// The raw request does not contain the plaintext, so the payload went out ciphered.
		assertFalse(peer.lastRequestWire.contains("ping"));
		assertArrayEquals("re:ping".getBytes(StandardCharsets.US_ASCII), response.toArray());

		// The first invalidation succeeds and leaves the session invalid; a second one on the same
		// session returns false.
		assertTrue(handler.invalidateSession(conn, session));
		assertFalse(session.isValid());
		assertFalse(handler.invalidateSession(conn, session));
	}

	/**
	 * Each case builds a fresh peer on a fresh connection while the session handler is reused.
	 */
	@Test
	public void handshakeFailsOnBadSignatureWrongKeyAndTimeout() throws Exception {
		ICslClientSessionHandler handler = client.createSessionHandler();

		// a reply whose frame signature does not verify ends the handshake at the request
		Peer corrupt = new Peer(testKeyPair());
		corrupt.corruptReplies = true;
		CslClientSessionInitException e = assertThrows(CslClientSessionInitException.class, () -> handler.startSession(connect(corrupt)));
		// Comparing the exact class makes sure the failure is a plain init exception and not the
		// auth or timeout subclass.
		assertEquals(CslClientSessionInitException.class, e.getClass());
		// Step 0 is the session request, so the corrupted first reply ends the handshake before
		// any handshake step.
		assertEquals(0, e.getStepIndex());
		assertEquals(CslClientResponseFrameCodecException.class, e.getCause().getClass());
		// The checksum failure sits three causes deep, below the response frame codec exception.
		assertEquals(InvalidChecksumException.class, e.getCause().getCause().getCause().getClass());

		// a peer whose private key does not match its announced public key derives other keys: it
		// rejects step 2 with an auth error
		KeyPair other = Csl2FactoryCryptoUtils.createRandomEc224r1KeyPair();
		Peer wrongKey = new Peer(new KeyPair(Csl2FactoryCryptoUtils.createTestEcdh224r1ShsPublicKey(), other.getPrivate()));
		e = assertThrows(CslClientSessionInitRemoteAuthException.class, () -> handler.startSession(connect(wrongKey)));
		// Step 2 is the handshake step the peer answered with the auth error frame.
		assertEquals(2, e.getStepIndex());
		assertFalse(wrongKey.handler.isComplete());

		// no answer to step 2 within the session I/O timeout
		Peer mute = new Peer(testKeyPair());
		mute.muteStep = 2;
		long start = System.currentTimeMillis();
		e = assertThrows(CslSessionInitTimeoutException.class, () -> handler.startSession(connect(mute)));
		assertEquals(2, e.getStepIndex());
		// At least 300 ms elapsed, so the client waited the whole session I/O timeout before
		// giving up.
		assertTrue(System.currentTimeMillis() - start >= 300);
	}
}
