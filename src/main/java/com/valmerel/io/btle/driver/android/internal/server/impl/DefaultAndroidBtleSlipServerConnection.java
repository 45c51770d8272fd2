/*
 * Represents one GATT client connected to this device's GATT server and carries SLIP byte streams
 * over that link. Incoming data blocks are put by enqueueInputData on a shared queue that the
 * inner transfer handler reads. Outgoing bytes are split by that handler into notifications that
 * fit the current ATT MTU and handed to the GATT I/O handler. Connection state sits in an atomic
 * reference that connect moves from DISCONNECTED through CONNECTING to CONNECTED, and disconnect
 * moves back through DISCONNECTING. MTU and PHY values are written by the onMtuChanged and
 * onPhyUpdate callbacks and read by getters that require the CONNECTED state.
 */
package com.valmerel.io.btle.driver.android.internal.server.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattServer;

import com.valmerel.iclc.io.codec.ISimpleDecoder;
import com.valmerel.iclc.io.codec.ISimpleEncoder;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.conn.IConnectionInfoProvider;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.io.btle.api.IBtleSlipServerDataTransferHandler;
import com.valmerel.io.btle.api.core.BtDeviceAddress;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.btle.api.core.BtleCoreConstants;
import com.valmerel.io.btle.api.core.BtleGattEpAddress;
import com.valmerel.io.btle.api.core.BtleSlipServerConnectionSettings;
import com.valmerel.io.btle.api.core.EBtDeviceAddressType;
import com.valmerel.io.btle.api.core.EBtPhy;
import com.valmerel.io.btle.api.exception.BtleSlipIoException;
import com.valmerel.io.btle.api.exception.BtleSlipServerConnectFailedException;
import com.valmerel.io.btle.api.exception.BtleSlipServerNotConnectedException;
import com.valmerel.io.btle.driver.android.internal.client.impl.DefaultAndroidBtleSlipClientConnection;
import com.valmerel.io.btle.driver.android.internal.core.AndroidBtDevicePhyMaskEncoder;
import com.valmerel.io.btle.driver.android.internal.core.AndroidBtDevicePhyValueCodec;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerConnection;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerGattIoHandler;
import com.valmerel.io.btle.driver.core.server.AbstractBtleSlipServerDataTransferHandler;

import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultAndroidBtleSlipServerConnection
		implements
			IAndroidBtleSlipServerConnection {

	/**
	 * DISCONNECTING is held only inside internalDisconnect, and CONNECTING only while doConnect
	 * runs.
	 */
	private static enum EConnectionState {
		CONNECTING,
		CONNECTED,
		DISCONNECTING,
		DISCONNECTED
	}

	protected static final EBtPhy DEFAULT_PHY = BtleCoreConstants.DEFAULT_PHY;
	/**
	 * Default ATT MTU from the Bluetooth LE specification, used until onMtuChanged reports a
	 * negotiated value; after the 3-byte notification header it leaves 20 payload bytes per
	 * notification.
	 */
	protected static final int DEFAULT_ATT_MTU = 23;


	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultAndroidBtleSlipServerConnection.class);


	private final AtomicReference<EConnectionState> connStateRef = new AtomicReference<EConnectionState>(EConnectionState.DISCONNECTED);
	/**
	 * Shared with the transfer handler, which consumes what enqueueInputData adds; the concurrent
	 * queue lets adds and reads happen without external locking.
	 */
	private final Queue<UBytes> slipInputQueue = new ConcurrentLinkedQueue<UBytes>();
	private final AtomicInteger attMtu = new AtomicInteger(DEFAULT_ATT_MTU);
	/**
	 * Both PHY references start at the default PHY and are replaced only by onPhyUpdate.
	 */
	private final AtomicReference<EBtPhy> rxPhyRef = new AtomicReference<EBtPhy>(DEFAULT_PHY);
	private final AtomicReference<EBtPhy> txPhyRef = new AtomicReference<EBtPhy>(DEFAULT_PHY);


	private final ISimpleDecoder<EBtPhy, Integer> androidPhyValueDecoder = new AndroidBtDevicePhyValueCodec();
	private final ISimpleEncoder<Set<EBtPhy>, Integer> androidPhyMaskEncoder = new AndroidBtDevicePhyMaskEncoder();


	private final BtleSlipServerConnectionSettings connSettings;
	private final IAndroidBtleSlipServerGattIoHandler serverGattIoHandler;
	private final BluetoothDevice androidClientDevice;

	private final BtleGattEpAddress localAddress;
	private final BtleGattEpAddress remoteAddress;

	private final IBtleSlipServerDataTransferHandler transferHandler;


	/**
	 * Rejects null arguments with IllegalArgumentException, and throws the same exception if
	 * either endpoint address cannot be read or parsed.
	 */
	public DefaultAndroidBtleSlipServerConnection(BtleSlipServerConnectionSettings connSettings, IAndroidBtleSlipServerGattIoHandler serverGattIoHandler, BluetoothDevice androidClientDevice, ITimeoutFactory timeoutFactory) throws IllegalArgumentException {
		super();
		ArgUtils.assertNotNull(connSettings);
		ArgUtils.assertNotNull(serverGattIoHandler);
		ArgUtils.assertNotNull(androidClientDevice);
		ArgUtils.assertNotNull(timeoutFactory);

		// The GATT I/O handler and the client device must be assigned before the address
		// extraction below, because both extract methods read these fields.
		this.connSettings = connSettings;
		this.serverGattIoHandler = serverGattIoHandler;
		this.androidClientDevice = androidClientDevice;

		// note: throws IllegalArgumentException
		this.localAddress = extractLocalAddress();
		this.remoteAddress = extractRemoteAddress();

		// The handler is built last and shares slipInputQueue, so data passed to enqueueInputData
		// becomes readable through it.
		this.transferHandler = new DefaultAndroidBtleSlipServerTransferHandler(this.slipInputQueue, timeoutFactory);
	}


	@Override
	public boolean isConnected() {
		return EConnectionState.CONNECTED.equals(this.connStateRef.get());
	}

	@Override
	public void disconnect() {
		// Only a CONNECTED connection is torn down; a call in any other state, including a
		// repeated call, does nothing.
		switch (this.connStateRef.get()) {
			case CONNECTED :
				LOGGER.debug("disconnecting..");
				internalDisconnect();
				LOGGER.debug("disconnected");
				break;
		} // end switch

	}

	/**
	 * Moves to DISCONNECTING and asks the GATT server to drop the client. The finally block leaves
	 * the state DISCONNECTED even when no server exists or cancelConnection throws, so connect can
	 * be called again.
	 */
	private void internalDisconnect() {
		this.connStateRef.set(EConnectionState.DISCONNECTING);
		try {
			final BluetoothGattServer androidGattServer = this.serverGattIoHandler.getAndroidGattServer();
			if (androidGattServer == null) {
				return;
			}

			androidGattServer.cancelConnection(this.androidClientDevice);
		}finally {
			this.connStateRef.set(EConnectionState.DISCONNECTED);
		}
	}

	@Override
	public synchronized void connect() throws IllegalStateException, BtleSlipServerConnectFailedException {
		if (!EConnectionState.DISCONNECTED.equals(this.connStateRef.get())) {
			throw new IllegalStateException("not in disconnected state");
		}

		try {
			this.connStateRef.set(EConnectionState.CONNECTING);
			doConnect();
			this.connStateRef.set(EConnectionState.CONNECTED);
		}catch (BtleSlipServerConnectFailedException e) {
			internalDisconnect();
			throw e;
		}
	}

	/**
	 * Opens the link with autoConnect set to false, a direct connection, and then requests the
	 * preferred PHY set for both directions unless the settings keep the default PHY. Any runtime
	 * failure is wrapped as BtleSlipServerConnectFailedException with code 1, including one raised
	 * when no GATT server is available. An encoding failure is wrapped the same way.
	 */
	private void doConnect() throws BtleSlipServerConnectFailedException {
		try {
			final BluetoothGattServer androidGattServer = this.serverGattIoHandler.getAndroidGattServer();

			final boolean connectResult = androidGattServer.connect(this.androidClientDevice, false);
			if (!connectResult) {
				throw new BtleSlipServerConnectFailedException(1, "BluetoothGattServer.connect(..) failed for: " + this.androidClientDevice.getAddress());
			}

			if (this.connSettings.isDefaultPreferredPhySet()) {
				return;
			}

			final Set<EBtPhy> preferredPhySet = this.connSettings.getPreferredPhySet();
			// The same mask is passed as both the TX and the RX preference, and
			// PHY_OPTION_NO_PREFERRED leaves the coded-PHY coding scheme to the stack.
			final int phyMask = this.androidPhyMaskEncoder.encode(preferredPhySet).intValue();
			androidGattServer.setPreferredPhy(this.androidClientDevice, phyMask, phyMask, BluetoothDevice.PHY_OPTION_NO_PREFERRED);
		}catch (RuntimeException | CodecException e) {
			throw new BtleSlipServerConnectFailedException(1, e);
		}
	}

	@Override
	public int getAttMtu() throws BtleSlipServerNotConnectedException {
		doAssertConnected();
		return this.attMtu.intValue();
	}

	@Override
	public void onMtuChanged(int newMtu) {
		this.attMtu.set(newMtu);
	}

	@Override
	public EBtPhy getRxPhy() throws BtleSlipServerNotConnectedException {
		doAssertConnected();

		return this.rxPhyRef.get();
	}

	@Override
	public EBtPhy getTxPhy() throws BtleSlipServerNotConnectedException {
		doAssertConnected();
		return this.txPhyRef.get();
	}

	@Override
	public void onPhyUpdate(int txPhy, int rxPhy) {
		this.rxPhyRef.set(doGetBtPhyForAndroidValue(rxPhy));
		this.txPhyRef.set(doGetBtPhyForAndroidValue(txPhy));
	}

	/**
	 * Maps an Android PHY constant to EBtPhy. When the decoder rejects the value, it logs the
	 * value and falls back to LE_1M, so a PHY update never fails on an unrecognised value.
	 */
	private EBtPhy doGetBtPhyForAndroidValue(int androidPhyValue) {
		try {
			return this.androidPhyValueDecoder.decode(androidPhyValue);
		}catch (CodecException e) {
			LOGGER.info("got unexpected PHY value: {}", androidPhyValue);
			return EBtPhy.LE_1M;
		}
	}


	@Override
	public IBtleSlipServerDataTransferHandler getTransferHandler() throws BtleSlipServerNotConnectedException {
		return this.transferHandler;
	}


	@Override
	public BtleGattEpAddress getLocalAddress() throws BtleSlipServerNotConnectedException {
		doAssertConnected();
		return this.localAddress;
	}

	@Override
	public BtleGattEpAddress getRemoteAddress() throws BtleSlipServerNotConnectedException {
		doAssertConnected();
		return this.remoteAddress;
	}


	@Override
	public IConnectionInfoProvider getLowerLayerConnectionInfo() {
		return null;
	}

	@Override
	public boolean enqueueInputData(UBytes data) throws IllegalArgumentException {
		ArgUtils.assertNotNull(data);
		LOGGER.trace("enqueueing input data block: {}", data);
		return this.slipInputQueue.add(data);
	}

	@Override
	public boolean enqueueExtraInputData(UBytes extraData) throws IllegalArgumentException {
		ArgUtils.assertNotNull(extraData);

		LOGGER.trace("enqueueing extra-input data block: {}", extraData);
		return true;
	}

	/**
	 * Precondition shared by the getters: the state must be CONNECTED at the moment of the call,
	 * otherwise BtleSlipServerNotConnectedException is raised.
	 */
	private void doAssertConnected() throws BtleSlipServerNotConnectedException {
		if (!isConnected()) {
			throw new BtleSlipServerNotConnectedException("connection closed");
		}
	}

	/**
	 * Reads the local adapter's address and tags it as PUBLIC. Any runtime failure, such as an
	 * unparsable address string, becomes IllegalArgumentException and makes the constructor fail.
	 */
	private BtleGattEpAddress extractLocalAddress() throws IllegalArgumentException {
		try {
			final BtleGattEpAddress btAddr;
			final BluetoothAdapter androidLocalAdapter = this.serverGattIoHandler.getAndroidBtManager().getAdapter();
			final BtTypedDeviceAddress typedDeviceAddr = new BtTypedDeviceAddress(EBtDeviceAddressType.PUBLIC, BtDeviceAddress.fromString(androidLocalAdapter.getAddress()));
			btAddr = new BtleGattEpAddress(typedDeviceAddr);
			return btAddr;
		}catch (RuntimeException e) {
			throw new IllegalArgumentException("failed to retrieve local server address", e);
		}
	}

	/**
	 * Does the same conversion for the connected client's address, also tagged PUBLIC whatever
	 * address type the peer really uses.
	 */
	private BtleGattEpAddress extractRemoteAddress() throws IllegalArgumentException {
		final BtleGattEpAddress btAddr;
		try {
			final String rawAddr = this.androidClientDevice.getAddress();
			final BtTypedDeviceAddress typedDeviceAddr = new BtTypedDeviceAddress(EBtDeviceAddressType.PUBLIC, BtDeviceAddress.fromString(rawAddr));
			btAddr = new BtleGattEpAddress(typedDeviceAddr);
			return btAddr;
		}catch (RuntimeException e) {
			throw new IllegalArgumentException("device has invalid address", e);
		}
	}


	/**
	 * Its connection check and its sending both go through the enclosing instance, so sends fail
	 * once the outer state leaves CONNECTED.
	 */
	private class DefaultAndroidBtleSlipServerTransferHandler
			extends
				AbstractBtleSlipServerDataTransferHandler {

		/**
		 * Size of the ATT notification header, a 1-byte opcode plus a 2-byte attribute handle,
		 * subtracted from the MTU to get the usable payload.
		 */
		private static final int ATT_NOTIFICATION_OVERHEAD = 3;


		public DefaultAndroidBtleSlipServerTransferHandler(Queue<UBytes> slipInputQueue, ITimeoutFactory timeoutFactory) throws IllegalArgumentException {
			super(slipInputQueue, timeoutFactory);
		}

		@Override
		protected boolean isConnected() {
			return DefaultAndroidBtleSlipServerConnection.this.isConnected();
		}

		@Override
		protected void doSendRawData(byte[] b) throws BtleSlipServerNotConnectedException, BtleSlipIoException {
			// A null or empty array sends nothing and does not check the connection.
			if ((b == null) || (b.length == 0)) {
				return;
			}

			if (!isConnected()) {
				throw new BtleSlipServerNotConnectedException("connection lost during write");
			}

			// getAttMtu checks the connection again, so a disconnect between the check above and
			// this line still throws. With the default MTU of 23 the block size is 20.
			final int protoBlockPayloadSize = DefaultAndroidBtleSlipServerConnection.this.getAttMtu() - ATT_NOTIFICATION_OVERHEAD;
			LOGGER.trace("using block size: {}", protoBlockPayloadSize);

			final int rawDataByteCount = b.length;
			// Data strictly smaller than one block goes out as a single notification. Data exactly
			// one block long takes the loop below, which also sends it as one block.
			if (rawDataByteCount < protoBlockPayloadSize)  {
				// single block
				LOGGER.trace("sending at once, bytes: {}", rawDataByteCount);
				final UBytes payload = UBytes.createUnsafe(b);
				doSendNotification(payload);
				return;
			}

			// block-wise
			final IByteArrDecoder payloadDecoder = new DefaultByteArrDecoder(b);
			int rawRemaining = -1;
			// Each pass reads at most one block: with a block size of 20, 45 bytes go out as
			// blocks of 20, 20 and 5.
			while ((rawRemaining = payloadDecoder.getRemaining()) > 0) {
				LOGGER.trace("sending in blocks, remaining bytes: {}", rawRemaining);
				if (rawRemaining >  protoBlockPayloadSize) {
					rawRemaining = protoBlockPayloadSize;
				}

				final UBytes payloadBlock = payloadDecoder.readUBytes(rawRemaining);
				doSendNotification(payloadBlock);
			} // end while
		}

		/**
		 * Each notification is addressed to the client device of the enclosing connection, and
		 * failures from the GATT I/O handler propagate to the caller.
		 */
		private void doSendNotification(UBytes data) throws IllegalArgumentException, BtleSlipServerNotConnectedException, BtleSlipIoException {
			LOGGER.trace("sending notification: {}", data);

			DefaultAndroidBtleSlipServerConnection.this.serverGattIoHandler.sendSlipOutputNotification(DefaultAndroidBtleSlipServerConnection.this.androidClientDevice, data);
		}

	}

}
