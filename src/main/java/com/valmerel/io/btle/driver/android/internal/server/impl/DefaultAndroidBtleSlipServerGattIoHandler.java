package com.valmerel.io.btle.driver.android.internal.server.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Pair;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.core.BtleSlipServerConnectionSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterOpNotSupportedException;
import com.valmerel.io.btle.api.exception.BtleSlipIoException;
import com.valmerel.io.btle.api.exception.BtleSlipServerConnectFailedException;
import com.valmerel.io.btle.api.exception.BtleSlipServerNotConnectedException;
import com.valmerel.io.btle.api.exception.BtleSlipServerStartFailedException;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerConnection;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerConnectionFactory;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerEvtDispatcher;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerGattIoHandler;
import com.valmerel.io.btle.driver.core.utils.AsyncInterchangeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Owns one Android GATT server and the client connections on it, keyed by device address. It is
 * active from a successful init() until close(). close() is final: init() is not called again on
 * this instance.
 */
public class DefaultAndroidBtleSlipServerGattIoHandler implements IAndroidBtleSlipServerGattIoHandler{

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultAndroidBtleSlipServerGattIoHandler.class);

	/*
	 * Static members
	 */
	public static final int	STARTUP_TIMEOUT_MS = 5000; //5s timeout to add Service


	/*
	 * Members
	 */
	private final Map<String, IAndroidBtleSlipServerConnection> connMap = new HashMap<>();

	//NB. using Atomic Reference in order to release the references on close()
	private final AtomicReference<BluetoothGattServer> androidGattServerRef = new AtomicReference<>();
	/**
	 * Both refs are set only after the service is confirmed and cleared together in close(), so a
	 * non-null server always means a fully initialised handler.
	 */
	private final AtomicReference<BluetoothManager> androidBtManagerRef = new AtomicReference<>();

	//GATT service definition
	private final AndroidBtleSlipServerGattService gattService;

	private final BtleSlipServerConnectionSettings connSettings;
	private final IAndroidBtleSlipServerConnectionFactory connFactory;
	private final IAndroidBtleSlipServerEvtDispatcher evtDispatcher;

	//Callback implementation
	private final AndroidBtleGattServerCbHandler cbHandler;


	/*
	 * Constructor
	 */
	public DefaultAndroidBtleSlipServerGattIoHandler(final AndroidBtleSlipServerGattService gattService,
			final BtleSlipServerConnectionSettings connSettings,
			final IAndroidBtleSlipServerConnectionFactory connFactory,
			final IAndroidBtleSlipServerEvtDispatcher evtDispatcher,
			final ITimestampProvider tsProvider) throws IllegalArgumentException {
		//Check Params
		ArgUtils.assertNotNull(gattService);
		ArgUtils.assertNotNull(connSettings);
		ArgUtils.assertNotNull(connFactory);
		ArgUtils.assertNotNull(evtDispatcher);
		ArgUtils.assertNotNull(tsProvider);

		//Init members
		this.gattService = gattService;
		this.connSettings = connSettings;
		this.connFactory = connFactory;
		this.evtDispatcher = evtDispatcher;

		//Allocate Callbacks Handler 
		this.cbHandler = new AndroidBtleGattServerCbHandler(tsProvider);
	}

	/*
	 * Internal Initialization
	 */
	protected synchronized void init(final BtleSlipServerConnectionSettings connSettings, final BluetoothManager androidBtManager,
			final Context androidAppCtx) throws IllegalStateException, BtleSlipServerStartFailedException {
		//Check Params 
		ArgUtils.assertNotNull(androidBtManager);
		ArgUtils.assertNotNull(androidAppCtx);

		//Check Status
		if(androidGattServerRef.get() != null) {
			//already initialized
			throw new IllegalStateException("already initialized");
		}

		//Open Android GATT Server
		final BluetoothGattServer androidBtServer = androidBtManager.openGattServer(androidAppCtx, cbHandler);

		// A null server means nothing was opened: no reference is stored, so isActive() stays
		// false.
		if(androidBtServer == null) {
			//Unable to open GATT server
			throw new BtleSlipServerStartFailedException(
					2,
					new BtleAdapterOpNotSupportedException("openGattServer() returned null"));
		}

		//Reset Callback handler 
		cbHandler.reset();
		// Clearing first keeps a service-added result left from an earlier run from being taken as
		// this run's confirmation. The running flag is handed to the wait in
		// internalInitServices(), so it is raised before that call.
		cbHandler.setRunning(true);

		//Initialize GATT Services on Android device
		try {
			internalInitServices(androidBtServer);
		} catch (final BtleSlipServerStartFailedException | RuntimeException ll_initEx) {
			//Release the opened GATT server, it is not stored
			androidBtServer.close();
			throw ll_initEx;
		}

		//Update GATT server member
		androidGattServerRef.set(androidBtServer);
		// Reached only when the service is confirmed; any exception above leaves both refs null.
		androidBtManagerRef.set(androidBtManager);
	}

	/*
	 * Clears the GATT server services and adds the SLIP service, waiting for its confirmation
	 */
	private void internalInitServices(final BluetoothGattServer serverGatt) throws BtleSlipServerStartFailedException {
		//Check Params
		ArgUtils.assertNotNull(serverGatt);

		//Clear Services
		LOGGER.trace("clearing GATT service(s)..");
		// Starting from an empty service list ensures the only service added is this handler's.
		serverGatt.clearServices();

		LOGGER.trace("adding GATT service(s)..");
		final BluetoothGattService ll_gattAndroidService = this.gattService.getAndroidGattService();
		boolean ll_startResult = serverGatt.addService(ll_gattAndroidService);
		Pair<BluetoothGattService, Integer> ll_addServiceResult = null;
		if(ll_startResult) {
			try {
				//Success, wait for status (NB. expected STATUS as GATT_SUCCESS)
				ll_addServiceResult = cbHandler.awaitServiceAdded(STARTUP_TIMEOUT_MS);
				// Success needs the callback, the very same service object that was passed to
				// addService(), and GATT_SUCCESS. A null result counts as failure.
				ll_startResult = (ll_addServiceResult != null) 
						&& (ll_addServiceResult.first == ll_gattAndroidService) 
						&& (ll_addServiceResult.second == BluetoothGatt.GATT_SUCCESS);
			} catch (InterruptedException ll_iEx) {
				throw new BtleSlipServerStartFailedException(
						3, 
						"interrupted while waiting for addService() result", ll_iEx);
			}
		} //else already failed

		if(!ll_startResult) {
			//Failed to add Service: will not retry
			String ll_errDesc = "Failed to add GATT service";
			// The status is appended only when a callback arrived, e.g. "Failed to add GATT
			// service - status: 257".
			if(ll_addServiceResult != null) {
				ll_errDesc += " - status: ";
				ll_errDesc += ll_addServiceResult.second;
			}

			throw new BtleSlipServerStartFailedException(
					5, 
					ll_errDesc);
		}

		LOGGER.trace("GATT service(s) successfully added");
	}

	@Override
	public boolean isActive() {
		return androidGattServerRef.get() != null;
	}

	@Override
	public BluetoothManager getAndroidBtManager() {
		return androidBtManagerRef.get();
	}

	@Override
	public BluetoothGattServer getAndroidGattServer() {
		return androidGattServerRef.get();
	}

	@Override
	public void sendSlipOutputNotification(final BluetoothDevice target, final UBytes slipPayload) throws IllegalArgumentException, BtleSlipServerNotConnectedException, BtleSlipIoException {
		//Check Params (payload can be empty)
		ArgUtils.assertNotNull(target);
		ArgUtils.assertNotNull(slipPayload);

		//Check State
		final BluetoothGattServer btServer = androidGattServerRef.get();
		// Null both before init() and after close().
		if(btServer == null) {
			//server stopped
			throw new BtleSlipServerNotConnectedException("server stopped");
		}

		final BluetoothGattCharacteristic outputCh = this.gattService.getAndroidOutputCh();
		//Locks synch, to prevent overwriting value between set and notify
		LOGGER.trace("sending notification - size: {}", slipPayload.length());
		// The output characteristic is one object shared by every client. Holding its lock across
		// setValue() and notify keeps a concurrent send to another target from swapping in its
		// payload before the notification goes out.
		synchronized(outputCh) {
			//Note: setValue returns void, therefore value is overwritten independently of the result of
			//the notifyCharacteristicChanged() call
			outputCh.setValue(slipPayload.toArray());

			//No 'confirm' to false for notifications (no ACKs from Client)
			final boolean ll_notifyResult = btServer.notifyCharacteristicChanged(target, outputCh, false);
			// On failure the new value stays set on the characteristic; the next send overwrites
			// it.
			if(!ll_notifyResult) {
				throw new BtleSlipIoException("failed to send notification");
			}
		}
	}

	@Override
	public void close() {
		//Close connections before closing GATT
		synchronized(connMap) {
			// Null values are clients already flagged by handleClientDisconnected(); they are
			// skipped.
			for(Map.Entry<String, IAndroidBtleSlipServerConnection> ll_curConnMapEntry : connMap.entrySet()) {

				final IAndroidBtleSlipServerConnection ll_curConn = ll_curConnMapEntry.getValue();
				if(ll_curConn == null) {
					continue;
				}
				final String ll_connClientAddr = ll_curConnMapEntry.getKey();

				LOGGER.trace("closing connection to: {}", ll_connClientAddr);
				ll_curConn.disconnect();
			}

			//Clear Connection Map
			connMap.clear();
		}

		// Taken only after the connMap lock is released, so the two locks are never held together
		// here. Connections are disconnected before the server closes.
		synchronized(this){
			//Reset Callback handler
			cbHandler.setRunning(false);

			//Close GATT if still running
			final BluetoothGattServer ll_gattServer = androidGattServerRef.getAndSet(null);
			// Cleared even when the server was already null, so repeated close() calls are
			// harmless.
			androidBtManagerRef.set(null);
			if(ll_gattServer != null) {
				//Close Gatt
				ll_gattServer.close();
			}
		}
	}


	/*
	 * Internal Utils
	 */

	protected void handleClientConnected(final BluetoothDevice target) {
		if(target == null) {
			return;
		}

		final String ll_btDeviceAddr = target.getAddress();
		
		//Handle Connection in MAP
		IAndroidBtleSlipServerConnection ll_curConn = null;
		synchronized(connMap) {
			ll_curConn = connMap.get(ll_btDeviceAddr);

			// An entry still connected is reused. A missing, null-flagged or disconnected entry is
			// replaced by a fresh connection for the same address.
			if((ll_curConn == null) || !ll_curConn.isConnected()) {
				//Create new Connection
				ll_curConn = this.connFactory.createSlipServerConnection(this.connSettings, this, target);
				
				//Register connection
				connMap.put(ll_btDeviceAddr, ll_curConn);
			}
		}

		//Connect
		try {
			// connect() runs outside the map lock, so other callbacks can still look up
			// connections meanwhile. On failure the entry stays in the map and no event is
			// dispatched.
			ll_curConn.connect();
		} catch (BtleSlipServerConnectFailedException e) {
			LOGGER.warn("Failed to accept client connected", e);
			return;
		}

		//Notify event
		this.evtDispatcher.dispatchClientConnectedEvent(ll_curConn);
	}

	/**
	 * Stores null under the address instead of removing it. Lookups then return null, exactly as
	 * for an unknown device, and close() skips the entry.
	 */
	protected void handleClientDisconnected(final BluetoothDevice target) {
		if(target == null) {
			return;
		}

		final String ll_btDeviceAddr = target.getAddress();

		synchronized(connMap) {
			//Flag Connection to Delete
			final IAndroidBtleSlipServerConnection ll_curConn = connMap.put(ll_btDeviceAddr, null);

			//No connection registered for the client
			if(ll_curConn == null) {
				return;
			}

			//Disconnect (if not yet closed)
			ll_curConn.disconnect();
		}

		//NB: no event notified to the user
	}
	
	/**
	 * Returns null for a null device, an unknown address or a client flagged as disconnected.
	 * Every request callback treats all three the same.
	 */
	protected IAndroidBtleSlipServerConnection getConnectionForClient(final BluetoothDevice clientDevice) {

		if(clientDevice == null) {
			return null;
		}

		//Lookup Connection in MAP
		synchronized(connMap) {
			return connMap.get(clientDevice.getAddress());
		}
	}

	/*
	 * Internal Classes
	 */
	public class AndroidBtleGattServerCbHandler extends BluetoothGattServerCallback {

		/**
		 * Handed to every wait alongside the timeout. close() clears it.
		 */
		private final AtomicBoolean running = new AtomicBoolean(false);

		//Callbacks Info and synchronization
		private final AtomicReference<Pair<BluetoothGattService, Integer>> onServiceAddedInfoRef = new AtomicReference<>(null);
		
		private final ITimestampProvider tsProvider;

		/*
		 * Constructor
		 */
		public AndroidBtleGattServerCbHandler(final ITimestampProvider tsProvider) throws IllegalArgumentException{
			ArgUtils.assertNotNull(tsProvider);
			//Init members
			this.tsProvider = tsProvider;
		}

		/*
		 * Public Utils
		 */
		public void setRunning(final boolean flag){
			running.set(flag);
		}

		/**
		 * Drops any unconsumed service-added result.
		 */
		public void reset() {
			onServiceAddedInfoRef.set(null);
		}

		public Pair<BluetoothGattService, Integer> awaitServiceAdded(final int timeoutMs) throws IllegalArgumentException, InterruptedException {
			return doAwaitAndClearInfo(onServiceAddedInfoRef, timeoutMs);
		}

		/*
		 * Callbacks 
		 */

		@Override
		public void onServiceAdded(final int status, final BluetoothGattService service) {
			//Do not call super
			LOGGER.debug("onServiceAdded() - status: {}", status);

			try{
				//Notify Caller
				doSetAndNotifyInfo(onServiceAddedInfoRef, new Pair<>(service, status));
			} catch (final RuntimeException runtimeEx) {
				//Avoid crashing Android BTLE lib
				LOGGER.warn("FAILED to notify handler", runtimeEx);
			}
		}

		@Override
		public void onConnectionStateChange(final BluetoothDevice device, final int status, final int newState) {
			//Do not call super
			if(device == null) {
				LOGGER.warn("onConnectionStateChange() invoked with 'null' device");
				return;
			}

			// Every state other than STATE_CONNECTED, including intermediate ones, goes through
			// the disconnect path.
			final boolean ll_isConnected = (newState == BluetoothProfile.STATE_CONNECTED); 

			LOGGER.debug("onConnectionStateChange() - device: {} - status: {} - newState: {} - connected: {}", device.getAddress(), status, newState, ll_isConnected);

			try{
				//Notify Event
				if(ll_isConnected) {
					handleClientConnected(device);
				} else {
					handleClientDisconnected(device);
				}
			} catch (final RuntimeException runtimeEx) {
				//Avoid crashing Android BTLE lib
				LOGGER.warn("FAILED to notify handler", runtimeEx);
			}
		}

		@Override
		public void onCharacteristicReadRequest(
				final BluetoothDevice device,
				final int requestId,
				final int offset,
				final BluetoothGattCharacteristic characteristic) {
			//Do not call super
			if( (device == null) || (characteristic == null)) {
				return;
			}

			LOGGER.debug("onCharacteristicReadRequest() - device: {} - requestId: {} - offset: {} - chUUID: {}", 
					device.getAddress(), requestId, offset, characteristic.getUuid());

			//Reads are never permitted, unknown clients get a failure
			final int ll_respStatus;
			final IAndroidBtleSlipServerConnection ll_clientConn = getConnectionForClient(device);
			if((ll_clientConn != null)) {
				ll_respStatus = BluetoothGatt.GATT_READ_NOT_PERMITTED;
			} else {
				ll_respStatus = BluetoothGatt.GATT_FAILURE;
			}

			//Send Reply
			doSendResponse(device, 
					requestId,
					ll_respStatus,
					offset,
					null); //No reply value, just status

		}

		@Override
		public void onCharacteristicWriteRequest(
				final BluetoothDevice device,
				final int requestId,
				final BluetoothGattCharacteristic characteristic,
				final boolean preparedWrite,
				final boolean responseNeeded,
				final int offset,
				final byte[] value) {
			//Do not call super
			if( (device == null) || (characteristic == null)) { 
				//Cannot notify response without knowing device, no status...
				return;
			}

			final UUID ll_chUUID = characteristic.getUuid();
			LOGGER.debug("onCharacteristicWriteRequest() - device: {} - requestId: {} - offset: {} - chUUID: {} - preparedWrite: {} - responseNeeded: {}",
					device.getAddress(), requestId, offset, ll_chUUID, preparedWrite, responseNeeded);

			//Check handled connection
			IAndroidBtleSlipServerConnection ll_clientConn = null;
			final int ll_respStatus;
			// The order of checks decides which status wins. A missing value or client comes
			// first, then the offset, then prepared writes. For example, a prepared write at
			// offset 4 gets GATT_INVALID_OFFSET. The client lookup is skipped when value is null.
			if( (value == null)
					|| ((ll_clientConn = getConnectionForClient(device)) == null) ) {
				//No connection for request device or no value
				ll_respStatus = BluetoothGatt.GATT_FAILURE;
			} else if(offset != 0) {
				//Support only NORMAL write at offset ZERO
				ll_respStatus = BluetoothGatt.GATT_INVALID_OFFSET;
			} else if(preparedWrite) {
				//Support only WRITE NO RESPONSE and NORMAL ops 
				ll_respStatus = BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED;
			} else if(characteristic == gattService.getAndroidInputCh()) {
				//INPUT Characteristic, enqueue
				if(!ll_clientConn.enqueueInputData(UBytes.create(value)) ) {
					//queue full, event discarded
					ll_respStatus = BluetoothGatt.GATT_CONNECTION_CONGESTED; 
				} else {
					//Successfully enqueued
					ll_respStatus = BluetoothGatt.GATT_SUCCESS;
				}
			} else if(characteristic == gattService.getAndroidExtraInputCh()) {
				//EXTRA INPUT Characteristic, enqueue
				if(!ll_clientConn.enqueueExtraInputData(UBytes.create(value)) ) {
					//queue full, event discarded
					ll_respStatus = BluetoothGatt.GATT_CONNECTION_CONGESTED; 
				} else {
					//Successfully enqueued
					ll_respStatus = BluetoothGatt.GATT_SUCCESS;
				}
			} else {
				//Unsupported (e.g. OUTPUT) Characteristic
				ll_respStatus = BluetoothGatt.GATT_WRITE_NOT_PERMITTED;
			}

			//Response Operation: value echoed only if a response is needed and the write succeeded
			final byte[] ll_respValue;
			if(responseNeeded && (ll_respStatus == BluetoothGatt.GATT_SUCCESS)) {
				ll_respValue = value;
			} else {
				ll_respValue = null; //no data in response
			}

			doSendResponse(device, requestId, ll_respStatus, offset, ll_respValue);

		}

		@Override
		public void onDescriptorReadRequest(
				final BluetoothDevice device,
				final int requestId,
				final int offset,
				final BluetoothGattDescriptor descriptor) {
			//Do not call super
			if( (device == null) || (descriptor == null)) {
				return;
			}

			LOGGER.debug("onDescriptorReadRequest() - device: {} - requestId: {} - offset: {} - descUUID: {}",
					device.getAddress(), requestId, offset, descriptor.getUuid());

			//Unsupported read operations
			doSendResponse(device, 
					requestId,
					BluetoothGatt.GATT_READ_NOT_PERMITTED,
					offset,
					null); //NB, only status in response, with no value
		}

		@Override
		public void onDescriptorWriteRequest (
				final BluetoothDevice device,
				final int requestId,
				final BluetoothGattDescriptor descriptor,
				final boolean preparedWrite,
				final boolean responseNeeded,
				final int offset,
				final byte[] value) {

			//Do not call super
			if( (device == null) || (descriptor == null)) {
				return;
			}

			final BluetoothGattCharacteristic curBtChar = descriptor.getCharacteristic();
			final UUID ll_charUUID = (curBtChar != null) ? curBtChar.getUuid() : null;

			if(LOGGER.isDebugEnabled()) {
				LOGGER.debug("onDescriptorWriteRequest() - device: {} - requestId: {} - descUUID: {}- chUUID: {} - prepWrite: {}"
						+ " - respNeeded: {} - offset: {} - value: {}",
						device.getAddress(), requestId, descriptor.getUuid(), ll_charUUID,
						preparedWrite, responseNeeded, offset, HexStringUtils.ubyteArrToHexString(value));
			}

			//Check state & params
			final int ll_opStatus;
			// Descriptor writes (e.g. enabling notifications) are only answered with a status; the
			// written value is not stored here.
			if( (value == null)
					|| (getConnectionForClient(device) == null)) {
				//No connection with specified device or no value
				ll_opStatus = BluetoothGatt.GATT_FAILURE;
			} else if(offset != 0) {
				//Support only NORMAL write at offset ZERO
				ll_opStatus = BluetoothGatt.GATT_INVALID_OFFSET;
			} else if(preparedWrite) {
				//Support only WRITE NO RESPONSE and NORMAL ops
				ll_opStatus = BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED;
			} else {
				ll_opStatus = BluetoothGatt.GATT_SUCCESS;
			}

			//Value echoed only if a response is needed and the write succeeded
			final byte[] ll_respValue;
			if(responseNeeded && (ll_opStatus == BluetoothGatt.GATT_SUCCESS)) {
				ll_respValue = value;
			} else {
				ll_respValue = null;
			}

			doSendResponse(device, requestId, ll_opStatus, offset, ll_respValue);
		}

		/**
		 * Always GATT_REQUEST_NOT_SUPPORTED, whatever execute says, since prepared writes are
		 * refused earlier.
		 */
		@Override
		public void onExecuteWrite (
				final BluetoothDevice device,
				final int requestId,
				final boolean execute) {
			//Do not call super
			LOGGER.debug("onExecuteWrite() - device: {} - requestId: {} - execute: {}",
					device.getAddress(), requestId, execute);

			//Prepared write NOT supported, however a response is sent to the client
			doSendResponse(device, 
					requestId,
					BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED,
					0, 
					null);
		}

		@Override
		public void onNotificationSent  (
				final BluetoothDevice device,
				final int status) {
			//Do not call super
			LOGGER.debug("onNotificationSent() - device: {} - status: {} ",
					device.getAddress(), status);
		}

		@Override
		public void onPhyUpdate(
				final BluetoothDevice device,
				final int txPhy,
				final int rxPhy,
				final int status) {
			//Do not call super
			LOGGER.debug("onPhyUpdate() - device: {} - txPhy: {}- rxPhy: {} - status: {} ",
					device.getAddress(), txPhy, rxPhy, status);

			// A failed update leaves the connection's PHY values untouched.
			if(status != BluetoothGatt.GATT_SUCCESS) {
				//Unable to change
				return;
			}

			final IAndroidBtleSlipServerConnection clientConn = getConnectionForClient(device);
			if(clientConn == null) {
				//Connection not handled
				return;
			}

			//Update Conn PHY
			clientConn.onPhyUpdate(txPhy, rxPhy);
		}

		@Override
		public void onPhyRead  (
				final BluetoothDevice device,
				final int txPhy,
				final int rxPhy,
				final int status) {
			//Do not call super
			LOGGER.debug("onPhyRead() - device: {} - txPhy: {}- rxPhy: {} ",
					device.getAddress(), txPhy, rxPhy);

			// Same handling as onPhyUpdate(): only a successful read of a registered client is
			// forwarded.
			if(status != BluetoothGatt.GATT_SUCCESS) {
				//Server failed to read PHY current for the client
				return;
			}

			final IAndroidBtleSlipServerConnection clientConn = getConnectionForClient(device);
			if(clientConn == null) {
				//Connection not handled
				return;
			}

			//Update Conn PHY
			clientConn.onPhyUpdate(txPhy, rxPhy);
		}

		@Override
		public void onMtuChanged(final BluetoothDevice device, int mtu) {
			//Do not call super
			LOGGER.debug("onMtuChanged() - device: {} - mtu: {}",
					device.getAddress(), mtu);

			//Check connection
			final IAndroidBtleSlipServerConnection clientConn = getConnectionForClient(device);
			// MTU changes for unknown or disconnected clients are dropped.
			if(clientConn == null) {
				//Connection not handled
				return;
			}

			//Update Conn MTU
			clientConn.onMtuChanged(mtu);
		}


		/*
		 * Internal Utils
		 */
		private void doSendResponse(final BluetoothDevice device, 
				final int requestId,
				final int status,
				final int offset,
				final byte[] value) {
			//Check server reference (server might be closed in the meanwhile)
			final BluetoothGattServer ll_server = androidGattServerRef.get();
			// After close() requests get no response at all.
			if(ll_server == null) {
				//Server closed, cannot use context anymore
				return;
			}

			LOGGER.debug("sendResponse - device: {} - requestId: {} - status: {}",
					device.getAddress(), requestId, status);

			// The request offset is echoed back unchanged; a null value sends a status-only
			// response.
			ll_server.sendResponse(device, requestId, status, offset, value);
		}

		/**
		 * The running flag is passed along with the timeout, so the wait sees setRunning(false)
		 * from close().
		 */
		private <T> T doAwaitAndClearInfo(final AtomicReference<T> syncRef, final int timeoutMs) throws IllegalArgumentException, InterruptedException{
			return AsyncInterchangeUtils.awaitAndClearInfo(syncRef, timeoutMs, this.tsProvider, this.running);
		}

		private <T> void doSetAndNotifyInfo(final AtomicReference<T> syncRef, final T value) throws IllegalArgumentException{
			AsyncInterchangeUtils.setAndNotifyInfo(syncRef, value);
		}

	}
}
