/*
 * Keeps one Bluetooth LE GATT client link on Android for a SLIP-style byte stream. It runs
 * connect, MTU negotiation, service discovery, notification setup and teardown through the
 * platform's asynchronous BluetoothGatt calls. After each platform request it blocks on the
 * callback handler (gattClientCbHandler) for the result, and it polls that handler's last
 * connection-state info between steps to detect link loss. An atomic state field moves from
 * DISCONNECTED through CONNECTING to CONNECTED and back through DISCONNECTING, and
 * internalDisconnect is the one place that closes the GATT client. Outgoing packets go through the
 * inner transfer handler, which splits them into MTU-sized characteristic writes; incoming input
 * notifications land in a queue shared with that handler.
 */
package com.valmerel.io.btle.driver.android.internal.client.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;

import com.valmerel.iclc.io.codec.ISimpleDecoder;
import com.valmerel.iclc.io.codec.ISimpleEncoder;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.conn.IConnectionInfoProvider;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimeout;
import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.IBtleSlipClientConnection;
import com.valmerel.io.btle.api.IBtleSlipClientDataTransferHandler;
import com.valmerel.io.btle.api.core.BtDeviceAddress;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.btle.api.core.BtUuid;
import com.valmerel.io.btle.api.core.BtleGattEpAddress;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.api.core.BtleSlipClientGattConfiguration;
import com.valmerel.io.btle.api.core.BtleSlipGattConstants;
import com.valmerel.io.btle.api.core.EBtDeviceAddressType;
import com.valmerel.io.btle.api.core.EBtPhy;
import com.valmerel.io.btle.api.exception.BtleAdapterNotPoweredException;
import com.valmerel.io.btle.api.exception.BtleSlipClientConnectFailedException;
import com.valmerel.io.btle.api.exception.BtleSlipClientNotConnectedException;
import com.valmerel.io.btle.api.exception.BtleSlipIoException;
import com.valmerel.io.btle.driver.android.BtleAndroidGattIoSettings;
import com.valmerel.io.btle.driver.android.internal.core.AndroidBtDevicePhyMaskEncoder;
import com.valmerel.io.btle.driver.android.internal.core.AndroidBtDevicePhyValueCodec;
import com.valmerel.io.btle.driver.android.utils.AbstractBtleAndroidAdapterStateChangedReceiver;
import com.valmerel.io.btle.driver.core.client.AbstractBtleSlipClientDataTransferHandler;
import com.valmerel.io.btle.driver.core.gatt.BtGattAttributeTypeConstants;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultAndroidBtleSlipClientConnection implements IBtleSlipClientConnection {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultAndroidBtleSlipClientConnection.class);

    /**
     * Used as the local endpoint address when the adapter's own address cannot be read.
     */
    private static final BtTypedDeviceAddress DUMMY_TYPED_ADDRESS = new BtTypedDeviceAddress(EBtDeviceAddressType.RANDOM, BtDeviceAddress.fromString("00:00:00:00:00:00"));

    /**
     * Payload written to the extra output characteristic just before a GATT disconnect, when the
     * settings ask for a disconnect request.
     */
    private static final UBytes DISCONNECT_REQ_CH_VALUE = BtleSlipGattConstants.ISEO_DISCONNECT_REQ_CH_VALUE;

    /**
     * Passed as autoConnect to every connectGatt call, so Android attempts a direct connection
     * instead of a background one.
     */
    private static final boolean FLAG_AUTO_CONNECT = false;

    /**
     * Default ATT MTU of Bluetooth LE. attMtu is reset to it at each connect and changes only
     * after a successful MTU exchange. No MTU request is made when the preferred MTU equals it.
     */
    protected static final int DEFAULT_ATT_MTU = 23;

    /**
     * requestMtu is only called on API 21 and above.
     */
    private static final int MIN_SDK_REQUEST_MTU = Build.VERSION_CODES.LOLLIPOP;

    /**
     * connectGatt with a transport argument is used from API 23.
     */
    private static final int MIN_SDK_CONNECT_WITH_TRANSPORT = Build.VERSION_CODES.M;

    /**
     * connectGatt with transport plus a PHY mask is used from API 26.
     */
    private static final int MIN_SDK_CONNECT_WITH_TRANSPORT_AND_PHY = Build.VERSION_CODES.O;

    /**
     * Pause after a successful reflective cache refresh, before service discovery starts.
     */
    private static final int GATT_CACHE_REFRESH_WAIT_MS = 1000;

    /**
     * Pause between a failed connect attempt and the next one.
     */
    private static final int CONNECT_RETRY_PAUSE_MS = 500;

    /**
     * connect is what sets CONNECTING. The compare-and-set at the end of internalConnect is the
     * only move to CONNECTED. internalDisconnect always passes through DISCONNECTING and ends in
     * DISCONNECTED.
     */
    private enum EConnectionState {

        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED,
    }

    /**
     * Read without locking from callers, the transfer handler and the adapter receiver. During
     * connect, any value other than CONNECTING is treated as a cancel.
     */
    private final AtomicReference<EConnectionState> connStateRef = new AtomicReference<>(EConnectionState.DISCONNECTED);

    private final Context androidContext;

    private final BluetoothAdapter androidBtAdapter;

    private final BtleSlipClientConnectionSettings connSettings;

    private final BtleAndroidGattIoSettings androidGattIoSettings;

    private final ITimeoutFactory timeoutFactory;

    /**
     * Holds the current BluetoothGatt from the moment connectGatt returns one. internalDisconnect
     * takes it with getAndSet, so each stored client is disconnected and closed once.
     */
    private final AtomicReference<BluetoothGatt> androidGattClientRef = new AtomicReference<>(null);

    /**
     * Characteristic that the transfer handler writes to. It is null outside a set-up link, which
     * doSendRawData reports as not connected.
     */
    private final AtomicReference<BluetoothGattCharacteristic> androidOutputChRef = new AtomicReference<>(null);

    /**
     * Target of the disconnect request; it is taken and cleared at teardown.
     */
    private final AtomicReference<BluetoothGattCharacteristic> androidExtraOutputChRef = new AtomicReference<>(null);

    /**
     * Filled only after CONNECTED is reached and cleared at teardown. The holder object itself is
     * handed to the OOB notification adapter.
     */
    private final AtomicReference<BtleGattEpAddress> localAddressRef = new AtomicReference<>(null);

    /**
     * Same lifecycle as localAddressRef, for the peer's address.
     */
    private final AtomicReference<BtleGattEpAddress> remoteAddressRef = new AtomicReference<>(null);

    /**
     * Registered at the start of every connect attempt and unregistered in internalDisconnect.
     */
    private final AdapterStateChangeHandler adapterStateChangeHandler = new AdapterStateChangeHandler();

    /**
     * Negotiated ATT MTU; the transfer handler's block size is this value minus 3.
     */
    private final AtomicInteger attMtu = new AtomicInteger(DEFAULT_ATT_MTU);

    /**
     * Fed by the callback handler with input characteristic notifications (routed in
     * internalVerifyAndSetupDevice). It is passed once to the transfer handler, so the same queue
     * is used across reconnects.
     */
    private final Queue<UBytes> slipInputQueue = new ConcurrentLinkedQueue<>();

    /**
     * Turns Android PHY ints into EBtPhy values for the PHY getters.
     */
    private final ISimpleDecoder<EBtPhy, Integer> androidPhyValueDecoder = new AndroidBtDevicePhyValueCodec();

    /**
     * Turns the preferred EBtPhy set into the Android PHY mask for the API 26 connectGatt variant.
     */
    private final ISimpleEncoder<Set<EBtPhy>, Integer> androidPhyMaskEncoder = new AndroidBtDevicePhyMaskEncoder();

    /**
     * Callback object passed to every connectGatt. Its await methods block until a result arrives,
     * and reset() clears recorded results before each connect and after each close.
     */
    private final AndroidGattClientCbHandler gattClientCbHandler;

    /**
     * Created once in the constructor; the same instance is returned for every connection.
     */
    private final IBtleSlipClientDataTransferHandler transferHandler;

    /**
     * Rejects null arguments through ArgUtils and builds the callback and transfer handlers once.
     * No Bluetooth activity happens until connect.
     */
    public DefaultAndroidBtleSlipClientConnection(BtleSlipClientConnectionSettings connSettings,
            BtleAndroidGattIoSettings androidGattIoSettings, BluetoothAdapter androidBtAdapter, Context androidContext,
            ITimestampProvider unixTsProvider, ITimeoutFactory timeoutFactory) throws IllegalArgumentException {

        ArgUtils.assertNotNull(connSettings);

        ArgUtils.assertNotNull(androidGattIoSettings);

        ArgUtils.assertNotNull(androidBtAdapter);

        ArgUtils.assertNotNull(androidContext);

        ArgUtils.assertNotNull(unixTsProvider);

        ArgUtils.assertNotNull(timeoutFactory);

        this.connSettings = connSettings;

        this.androidGattIoSettings = androidGattIoSettings;

        this.androidBtAdapter = androidBtAdapter;

        this.androidContext = androidContext;

        this.timeoutFactory = timeoutFactory;

        this.gattClientCbHandler = new AndroidGattClientCbHandler(unixTsProvider);

        this.transferHandler = new DefaultAndroidBtleSlipClientTransferHandler(this.slipInputQueue, timeoutFactory);
    }

    @Override
    public int getAttMtu() throws BtleSlipClientNotConnectedException {

        // Goes through isConnected. A call can therefore tear down a link that the callback
        // handler already reported as lost, and then throw.
        if (!this.isConnected()) {

            throw new BtleSlipClientNotConnectedException();
        }

        // Stays 23 unless requestMtu succeeded and its callback reported a nonzero value.
        return this.attMtu.get();
    }

    @Override
    public EBtPhy getRxPhy() throws BtleSlipClientNotConnectedException {

        if (!this.isConnected()) {

            throw new BtleSlipClientNotConnectedException();
        }

        // Uses the last receive PHY recorded by the callback handler; values the codec does not
        // know come back as LE_1M.
        final int phyValue = this.gattClientCbHandler.getLastRxPhyValue();

        return this.doGetBtPhyForAndroidValue(phyValue);
    }

    @Override
    public EBtPhy getTxPhy() throws BtleSlipClientNotConnectedException {

        if (!this.isConnected()) {

            throw new BtleSlipClientNotConnectedException();
        }

        final int phyValue = this.gattClientCbHandler.getLastTxPhyValue();

        return this.doGetBtPhyForAndroidValue(phyValue);
    }

    /**
     * A value the codec rejects is logged and mapped to LE_1M, so the PHY getters never surface
     * CodecException.
     */
    private EBtPhy doGetBtPhyForAndroidValue(int phyValue) {

        try {

            return this.androidPhyValueDecoder.decode(phyValue);

        } catch (CodecException e) {

            LOGGER.info("got unexpected PHY value: {}", phyValue);

            return EBtPhy.LE_1M;
        }
    }

    @Override
    public void connect() throws IllegalStateException, BtleSlipClientConnectFailedException {

        // The compare-and-set lets exactly one caller leave DISCONNECTED; a concurrent or repeated
        // connect fails fast with IllegalStateException.
        if (!this.connStateRef.compareAndSet(EConnectionState.DISCONNECTED, EConnectionState.CONNECTING)) {

            throw new IllegalStateException("not in disconnected state");
        }

        boolean retryConnect = true;

        final ITimeout timeout;

        // With retry enabled, retries are bounded by the connect timeout minus 1000 ms, clamped at
        // 0: 5000 ms gives 4000 ms, and 800 ms gives -200, then 0. With retry off, a zero budget
        // is created instead.
        if (this.connSettings.isRetryOnConnectionFailure()) {

            final int connectTimeoutMs = this.connSettings.getConnectTimeoutMs() - 1000;

            final long adjustedTimeoutMs = (connectTimeoutMs >= 0) ? connectTimeoutMs : 0;

            timeout = this.timeoutFactory.create((int) adjustedTimeoutMs);

        } else {

            timeout = this.timeoutFactory.create(0);
        }

        while (retryConnect) {

            try {

                this.internalConnect();

                return;

            } catch (RuntimeException e) {

                this.internalDisconnect();

                final int errorCode = 1;

                throw new BtleSlipClientConnectFailedException(errorCode, e.getMessage(), e);

            } catch (BtleSlipClientConnectFailedException e) {

                // Some failure paths already ran internalDisconnect and left DISCONNECTED. Others
                // still hold a GATT client or receiver, so teardown runs only when the state is
                // not DISCONNECTED.
                if (!EConnectionState.DISCONNECTED.equals(this.connStateRef.get())) {

                    this.internalDisconnect();
                }

                // Once the retry budget has run out, the last failure is rethrown as is.
                if (timeout.isExpired()) {

                    throw e;
                }

                // Only codes 11 and 12 are retried. In this class, 11 covers lost links,
                // non-success GATT statuses and callback timeouts. Code 10 (connectGatt timeout),
                // 2 (adapter off, null client, refused discovery), 3 (interrupt), 4 (cancel) and
                // 13 (missing service, characteristic or descriptor) end the loop.
                switch (e.getErrorCode()) {

                    case 11:
                    case 12: {

                        retryConnect = true;

                        break;
                    }
                    default: {

                        retryConnect = false;
                    }
                }

                if (!retryConnect) {

                    throw e;
                }

                LOGGER.debug("connect attempt failed, retrying.. (" + e.toString() + ")");

                // internalDisconnect left the state DISCONNECTED. It is put back to CONNECTING so
                // the next attempt's cancel checks pass and another connect call is still rejected
                // during the pause.
                this.connStateRef.set(EConnectionState.CONNECTING);

                try {

                    Thread.sleep(CONNECT_RETRY_PAUSE_MS);

                } catch (InterruptedException e2) {

                    // An interrupt during the pause stops retrying. It throws code 3 and leaves
                    // the state DISCONNECTED.
                    this.connStateRef.set(EConnectionState.DISCONNECTED);

                    final int errorCode = 3;

                    throw new BtleSlipClientConnectFailedException(errorCode, "interrupted before connect retry", e2);
                }
            }
        }

        throw new BtleSlipClientConnectFailedException(1, "connect retry loop exited unexpectedly");
    }

    @Override
    public void disconnect() {

        // Acts only in CONNECTED. In CONNECTING, DISCONNECTING or DISCONNECTED the call returns
        // without effect.
        switch (this.connStateRef.get()) {

            case CONNECTED: {

                LOGGER.debug("disconnecting..");

                this.internalDisconnect();

                LOGGER.debug("disconnected");

                break;
            }
            default: {

                // NOP
            }
        }
    }

    // private implementation

    private synchronized void internalDisconnect() {

        // Teardown shared by disconnect, failed connect attempts and lost links; synchronized so
        // overlapping calls run one after another. DISCONNECTING is set first, so the adapter-off
        // receiver does not inject a fake disconnect while the client is being closed.
        this.connStateRef.set(EConnectionState.DISCONNECTING);

        // Output references are cleared before the GATT client, so writes that start afterwards
        // find null and report not connected.
        this.androidOutputChRef.set(null);

        final BluetoothGattCharacteristic extraOutputCh = this.androidExtraOutputChRef.getAndSet(null);

        final BluetoothGatt gatt = this.androidGattClientRef.getAndSet(null);

        if (gatt != null) {

            // The disconnect request needs the link, so it goes before gatt.disconnect. It is
            // skipped when no extra output characteristic was set up, for example when connect
            // failed before verification.
            if (this.connSettings.isSendDisconnectReq() && (extraOutputCh != null)) {

                this.internalDoSendDisconnectReq(gatt, extraOutputCh);
            }

            // disconnect waits up to the disconnect timeout for the state callback. close runs
            // afterwards whatever that wait returned.
            this.internalDoDisconnectGatt(gatt);

            this.internalDoCloseGatt(gatt);

            // Clears this link's recorded callback results, so the next connect and isConnected do
            // not act on stale state.
            this.gattClientCbHandler.reset();
        }

        // Runs even when no GATT client was stored, because the receiver is registered before
        // connectGatt. The catch absorbs the exception Android raises for a receiver that is not
        // registered.
        this.internalDoUnregisterAdapterStateChangeHandler();

        // Addresses are cleared before DISCONNECTED is published.
        this.localAddressRef.set(null);

        this.remoteAddressRef.set(null);

        this.connStateRef.set(EConnectionState.DISCONNECTED);
    }

    /**
     * Best effort. It sends only when the last recorded state says connected and waits at most 500
     * ms for the write callback. Every outcome is logged rather than thrown, so teardown always
     * continues.
     */
    private synchronized void internalDoSendDisconnectReq(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        final Pair<Boolean, Integer> stateChangeResult = this.gattClientCbHandler.getLastConnectionStateInfo();

        if ((stateChangeResult == null) || !stateChangeResult.first) {

            return;
        }

        try {

            LOGGER.trace("sending special disconnect request..");

            characteristic.setValue(DISCONNECT_REQ_CH_VALUE.toArray());

            final boolean writeOk = gatt.writeCharacteristic(characteristic);

            if (!writeOk) {

                LOGGER.trace("failed to write to characteristic");

                return;
            }

            final int timeoutMs = 500;

            final Pair<BluetoothGattCharacteristic, Integer> cbResult = this.gattClientCbHandler.awaitCharacteristicWrite(timeoutMs);

            if (cbResult == null) {

                LOGGER.trace("timeout while waiting write result");

            } else if (cbResult.first != characteristic) {

                LOGGER.trace("got unexpected write result");

            } else if (cbResult.second != BluetoothGatt.GATT_SUCCESS) {

                LOGGER.trace("failed with GATT status: {}", cbResult.second);

            } else {

                LOGGER.trace("succeeded");
            }


        } catch (RuntimeException | InterruptedException e) {

            LOGGER.trace("FAILED to send special disconnect request", e);
        }
    }

    /**
     * Returns true when the disconnect callback confirmed the drop, or when no disconnect was
     * needed because nothing was recorded or the last state was already disconnected. Returns
     * false on timeout, a callback still reporting connected, interruption or a runtime error.
     */
    private synchronized boolean internalDoDisconnectGatt(BluetoothGatt gatt) {

        final Pair<Boolean, Integer> stateChangeResult = this.gattClientCbHandler.getLastConnectionStateInfo();

        if ((stateChangeResult != null) && stateChangeResult.first) {

            try {

                LOGGER.trace("disconnecting GATT..");

                gatt.disconnect();

                final int timeoutMs = this.androidGattIoSettings.getDisconnectTimeoutMs();

                final Pair<Boolean, Integer> cbResult = this.gattClientCbHandler.awaitConnectionStateChange(timeoutMs);

                // A null pair means the wait timed out; a pair whose first element is true means
                // the callback still reports connected.
                if ((cbResult == null) || cbResult.first) {

                    if (cbResult == null) {

                        LOGGER.debug("timeout while waiting for GATT disconnect");

                    } else {

                        LOGGER.debug("GATT disconnect failed");
                    }

                    return false;

                } else {

                    LOGGER.trace("GATT disconnected successfully");

                    return true;
                }

            } catch (InterruptedException | RuntimeException e) {

                LOGGER.warn("internal error while disconnecting GATT", e);

                return false;
            }

        } else {

            LOGGER.trace("skipping GATT disconnect");

            return true;
        }
    }

    /**
     * Errors from close are logged and swallowed so that teardown continues with the receiver and
     * addresses.
     */
    private void internalDoCloseGatt(BluetoothGatt gatt) {

        try {

            LOGGER.trace("closing GATT..");

            gatt.close();

            LOGGER.trace("GATT closed successfully");

        } catch (RuntimeException e) {

            LOGGER.warn("internal error while closing GATT", e);
        }
    }

    private void internalDoUnregisterAdapterStateChangeHandler() {

        try {

            this.androidContext.unregisterReceiver(this.adapterStateChangeHandler);

        } catch (RuntimeException e) {

            LOGGER.warn("internal error while unregistering BroadcastReceiver", e);
        }
    }

    /**
     * One connect attempt. In order, it registers the receiver, connects GATT, optionally
     * negotiates the MTU, optionally refreshes the cache, discovers services, verifies the device
     * and enables notifications, then publishes CONNECTED and the addresses. Cancel and health
     * checks sit between the steps, so a failure partway through throws a coded exception that
     * connect uses to decide on teardown and retry.
     */
    private void internalConnect() throws BtleSlipClientConnectFailedException {

        // Code 2 with an adapter-not-powered cause, which connect does not retry.
        if (!this.androidBtAdapter.isEnabled()) {

            final int errorCode = 2;

            throw new BtleSlipClientConnectFailedException(errorCode, new BtleAdapterNotPoweredException("BT disabled"));
        }

        final BtTypedDeviceAddress rawRemoteAddress = this.connSettings.getDeviceAddress();

        // Reset so that an MTU negotiated on a previous link does not carry over.
        this.attMtu.set(DEFAULT_ATT_MTU);

        // The receiver is registered before connectGatt, so the adapter turning off during any
        // later step becomes a disconnect callback that the health checks see.
        this.internalDoRegisterAdapterStateChangeHandler();
        this.internalConnectGatt(rawRemoteAddress.getAddress());
        // Each cancel check tears down and throws code 4 if the state has left CONNECTING.
        this.internalCheckConnectCanceled();

        LOGGER.trace("connectGatt() succeeded");

        final int presetAttMtu = this.connSettings.getPreferredAttMtu();

        // For example, a preferred MTU of 185 on API 21+ triggers a request. If the request is
        // refused or reports 0, internalDoRequestMtu returns false, attMtu stays 23 and the
        // connect continues.
        if ((Build.VERSION.SDK_INT >= MIN_SDK_REQUEST_MTU) && (presetAttMtu != DEFAULT_ATT_MTU)) {

            LOGGER.trace("requesting MTU: {}", presetAttMtu);

            this.internalDoRequestMtu(presetAttMtu);
        }

        this.internalCheckConnectCanceled();
        // Throws code 11 after teardown if the callback handler has recorded a lost link.
        this.internalCheckConnectHealth();
        LOGGER.trace("discovering services..");

        if (this.androidGattIoSettings.isForceCacheRefresh()) {

            // Optional refresh placed before discovery, so that discovery does not rely on
            // services cached from earlier connections.
            this.internalForceGattCacheRefresh();
        }

        this.internalCheckConnectCanceled();
        this.internalCheckConnectHealth();
        this.internalDiscoverServices();

        LOGGER.trace("discoverServices() succeeeded, verifying device compatibility..");

        this.internalCheckConnectCanceled();
        this.internalCheckConnectHealth();
        this.internalVerifyAndSetupDevice();

        // CONNECTED is reached only by compare-and-set. If the state changed during setup, the
        // attempt is torn down and fails with code 4.
        if (!this.connStateRef.compareAndSet(EConnectionState.CONNECTING, EConnectionState.CONNECTED)) {

            this.internalDisconnect();

            final int errorCode = 4;

            throw new BtleSlipClientConnectFailedException(errorCode, "connect canceled by user");
        }

        // A link lost right around the state switch still fails this attempt with code 11.
        this.internalCheckConnectHealth();

        // query local adapter address, falling back to a dummy address

        BtTypedDeviceAddress localAddress;

        // If reading the adapter address throws, the dummy address keeps the local endpoint
        // non-null.
        try {

            final String rawAdapterAddress = this.androidBtAdapter.getAddress();

            localAddress = new BtTypedDeviceAddress(EBtDeviceAddressType.PUBLIC, BtDeviceAddress.fromString(rawAdapterAddress));

        } catch (RuntimeException e) {

            LOGGER.debug("FAILED to obtain adapter address", e);

            localAddress = DUMMY_TYPED_ADDRESS;
        }

        // all good!

        this.remoteAddressRef.set(this.doCreateEpAddress(rawRemoteAddress));

        // Addresses are set only after CONNECTED. Until this point, getLocalAddress and
        // getRemoteAddress throw not-connected even while isConnected returns true.
        this.localAddressRef.set(this.doCreateEpAddress(localAddress));

        LOGGER.debug("successfully connected and verified");
    }

    private void internalCheckConnectHealth() throws BtleSlipClientConnectFailedException {

        // Having no recorded state yet counts as healthy; only a recorded "not connected" triggers
        // teardown. The thrown code 11 carries the GATT status and can be retried by connect.
        final Pair<Boolean, Integer> stateChangeResult = this.gattClientCbHandler.getLastConnectionStateInfo();

        if ((stateChangeResult != null) && !stateChangeResult.first) {

            this.internalDisconnect();

            final int errorCode = 11;

            final StringBuilder msgBuf = new StringBuilder();

            msgBuf.append("gatt connection lost - ");
            msgBuf.append("GATT status: ").append(stateChangeResult.second);

            throw new BtleSlipClientConnectFailedException(errorCode, msgBuf.toString());
        }
    }

    private void internalCheckConnectCanceled() throws BtleSlipClientConnectFailedException {

        // Any state other than CONNECTING counts as a cancel.
        if (!EConnectionState.CONNECTING.equals(this.connStateRef.get())) {

            this.internalDisconnect();

            final int errorCode = 4;

            throw new BtleSlipClientConnectFailedException(errorCode, "connect canceled by user");
        }
    }

    private void internalDoRegisterAdapterStateChangeHandler() throws BtleSlipClientConnectFailedException {

        try {

            this.adapterStateChangeHandler.register(this.androidContext);

        } catch (RuntimeException e) {

            // Registration errors become code 1, which ends the connect without retry.
            final int errorCode = 1;

            throw new BtleSlipClientConnectFailedException(errorCode, "failed to register BroadcastReceiver", e);
        }
    }

    /**
     * Chooses the connectGatt overload by SDK: below 23, no transport; below 26 or with the
     * default PHY set, TRANSPORT_LE; otherwise TRANSPORT_LE plus an encoded PHY mask. For example,
     * API 29 with a non-default PHY set takes the third branch. It then waits up to the connect
     * timeout for the first state callback.
     */
    @SuppressWarnings("MagicConstant")
    private void internalConnectGatt(BtDeviceAddress rawRemoteAddress) throws BtleSlipClientConnectFailedException {

        ArgUtils.assertNotNull(rawRemoteAddress);

        // initiate GATT connection

        LOGGER.debug("connecting to: {}", rawRemoteAddress);

        final BluetoothDevice remoteDevice = this.androidBtAdapter.getRemoteDevice(rawRemoteAddress.getData().toArray());

        // Cleared before connectGatt, so the wait below sees only callbacks from this attempt.
        this.gattClientCbHandler.reset();

        final BluetoothGatt newGatt;

        if (Build.VERSION.SDK_INT < MIN_SDK_CONNECT_WITH_TRANSPORT) {

            newGatt = this.internalDoConnectGattLegacy(remoteDevice);

        } else if ((Build.VERSION.SDK_INT < MIN_SDK_CONNECT_WITH_TRANSPORT_AND_PHY) || this.connSettings.isDefaultPreferredPhySet()) {

            newGatt = this.internalDoConnectGattWithTransportLe(remoteDevice);

        } else {

            newGatt = this.internalDoConnectGattWithTransportLeAndPhy(remoteDevice, this.connSettings.getPreferredPhySet());
        }

        if (newGatt == null) {

            final String errorMsg = "connectGatt() returned null";

            // Code 2 is not retried, and no client is stored.
            throw new BtleSlipClientConnectFailedException(2, errorMsg);
        }

        // Stored before waiting, so internalDisconnect, run from connect after any later failure,
        // disconnects and closes this client.
        this.androidGattClientRef.set(newGatt);

        LOGGER.trace("waiting for connectGatt() result..");

        final int connectTimeoutMs = this.connSettings.getConnectTimeoutMs();

        final Pair<Boolean, Integer> result;

        try {

            result = this.gattClientCbHandler.awaitConnectionStateChange(connectTimeoutMs);

        } catch (InterruptedException e) {

            final int errorCode = 3;

            throw new BtleSlipClientConnectFailedException(errorCode, "interrupted while waiting for connectGatt() result", e);
        }

        if (result == null) {

            LOGGER.trace("timeout while waiting for connectGatt() result");

            // Only disconnect is requested here. close follows in internalDisconnect, called from
            // connect's failure handling, and code 10 is not retried.
            newGatt.disconnect();

            throw new BtleSlipClientConnectFailedException(10, "timeout while waiting for connectGatt() result");
        }

        LOGGER.trace("evaluating connectGatt() result: [{}, {}]", result.first, result.second);

        if (!result.first) {

            // A non-success status in the first callback is code 11, which connect may retry.
            throw new BtleSlipClientConnectFailedException(11, "connectGatt() failed with GATT status: " + result.second);
        }
    }

    /**
     * Pre-API 23 path: no transport argument and no connection-priority request.
     */
    private BluetoothGatt internalDoConnectGattLegacy(BluetoothDevice remoteDevice) {

        return remoteDevice.connectGatt(this.androidContext, FLAG_AUTO_CONNECT, this.gattClientCbHandler);
    }

    private BluetoothGatt internalDoConnectGattWithTransportLe(BluetoothDevice remoteDevice) {

        final BluetoothGatt newGatt = remoteDevice.connectGatt(this.androidContext, FLAG_AUTO_CONNECT, this.gattClientCbHandler, BluetoothDevice.TRANSPORT_LE);

        if (newGatt == null) {

            return null;
        }

        // High connection priority is requested as soon as connectGatt returns, before the link is
        // up.
        this.internalRequestConnectionPriority(newGatt);

        return newGatt;
    }

    private BluetoothGatt internalDoConnectGattWithTransportLeAndPhy(BluetoothDevice remoteDevice, Set<EBtPhy> preferredPhys) throws BtleSlipClientConnectFailedException {

        LOGGER.trace("using preferred PHYs: {}", preferredPhys);

        final int rawPhyMask;

        try {

            rawPhyMask = this.androidPhyMaskEncoder.encode(preferredPhys);

        } catch (CodecException e) {

            // A PHY set that the encoder rejects fails the attempt with code 1.
            throw new BtleSlipClientConnectFailedException(1, "Failed to encode preferred PHY mask", e);
        }

        final BluetoothGatt newGatt = remoteDevice.connectGatt(this.androidContext, FLAG_AUTO_CONNECT, this.gattClientCbHandler, BluetoothDevice.TRANSPORT_LE, rawPhyMask);

        if (newGatt == null) {

            return null;
        }

        this.internalRequestConnectionPriority(newGatt);

        return newGatt;
    }

    private void internalRequestConnectionPriority(BluetoothGatt gatt) {

        LOGGER.trace("requesting connection priority: high");

        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }

    /**
     * Invokes BluetoothGatt's non-public refresh() through reflection on the stored client. A
     * missing method surfaces from getMethod as an exception, and every failure is only logged, so
     * connecting continues without a refresh.
     */
    private void internalForceGattCacheRefresh() {

        final BluetoothGatt gatt = this.androidGattClientRef.get();

        try {

            final Method cacheRefreshMethod = gatt.getClass().getMethod("refresh");

            if (cacheRefreshMethod == null) {

                LOGGER.debug("skipping (BluetoothGatt) cache refresh, method not found");

                return;
            }

            LOGGER.debug("triggering (BluetoothGatt) cache refresh..");

            final boolean cacheRefreshResult = (Boolean) cacheRefreshMethod.invoke(gatt);

            LOGGER.debug("(BluetoothGatt) cache refresh result: {}", cacheRefreshResult);

            // The pause happens only when refresh() reported true.
            if (cacheRefreshResult) {

                Thread.sleep(GATT_CACHE_REFRESH_WAIT_MS);
            }

        } catch (Exception e) {

            LOGGER.debug("FAILED to trigger (BluetoothGatt) cache refresh", e);
        }
    }

    /**
     * Returns false when the stack refuses the request or the callback reports an MTU of 0. A
     * wrong or missing callback throws code 11 through internalConnectVerifyCbResult, and an
     * interrupt throws code 3. The callback must carry this same gatt object.
     */
    private boolean internalDoRequestMtu(int presetAttMtu) throws BtleSlipClientConnectFailedException {

        final BluetoothGatt gatt = this.androidGattClientRef.get();

        final boolean requestMtuResult = gatt.requestMtu(presetAttMtu);

        LOGGER.trace("requestMtu() result: {}", requestMtuResult);

        if (!requestMtuResult) {

            return false;
        }

        final Pair<BluetoothGatt, Integer> result;

        try {

            final int timeoutMs = this.androidGattIoSettings.getGattIoTimeoutMs();

            result = this.gattClientCbHandler.awaitMtuChanged(timeoutMs);

        } catch (InterruptedException e) {

            throw new BtleSlipClientConnectFailedException(3, "interrupted while waiting for requestMtu() result", e);
        }

        this.internalConnectVerifyCbResult(result, gatt, "requestMtu()");

        // Read from the callback handler rather than the awaited pair, which only carries the gatt
        // and status.
        final int rawMtuSize = this.gattClientCbHandler.getLastMtuValue();

        LOGGER.trace("changed MTU value: {}", rawMtuSize);

        if (rawMtuSize == 0) {

            return false;
        }

        this.attMtu.set(rawMtuSize);

        return true;
    }

    private void internalDiscoverServices() throws BtleSlipClientConnectFailedException {

        final BluetoothGatt gatt = this.androidGattClientRef.get();

        // A refused discovery request is code 2, so it is not retried; the callback result must
        // match this gatt and report success.
        if (!gatt.discoverServices()) {

            throw new BtleSlipClientConnectFailedException(2, "discoverServices() failed");
        }

        LOGGER.trace("waiting for discoverServices() result..");

        final Pair<BluetoothGatt, Integer> result;

        try {

            final int timeoutMs = this.androidGattIoSettings.getServiceDiscoveryTimeoutMs();

            result = this.gattClientCbHandler.awaitServicesDiscovered(timeoutMs);

        } catch (InterruptedException e) {

            throw new BtleSlipClientConnectFailedException(3, "interrupted while waiting for discoverServices() result", e);
        }

        this.internalConnectVerifyCbResult(result, gatt, "discoverServices()");
    }

    /**
     * All four characteristics must exist, otherwise code 13 with no retry. The output
     * characteristics are stored for data writes and the disconnect request. Input notifications
     * are routed into slipInputQueue, and the extra input goes to the configured OOB queue if one
     * exists.
     */
    private void internalVerifyAndSetupDevice() throws BtleSlipClientConnectFailedException {

        // fetch and check the GATT config

        final BtleSlipClientGattConfiguration gattConfig = this.connSettings.getGattConfiguration();

        final Queue<IRawPacket> oobNotifQueue = this.connSettings.getOobNotifQueue();

        final BluetoothGatt gatt = this.androidGattClientRef.get();

        final BluetoothGattService gattService = this.internalGetAndVerifyGattService(gatt, gattConfig.getServiceUuid());

        final BluetoothGattCharacteristic ioInCh = this.internalGetAndVerifyGattCharacteristic(gattService, gattConfig.getInputCharacteristicUuid());

        final BluetoothGattCharacteristic ioOutCh = this.internalGetAndVerifyGattCharacteristic(gattService, gattConfig.getOutputCharacteristicUuid());

        final BluetoothGattCharacteristic oobInCh = this.internalGetAndVerifyGattCharacteristic(gattService, gattConfig.getExtraInputCharacteristicUuid());

        final BluetoothGattCharacteristic oobOutCh = this.internalGetAndVerifyGattCharacteristic(gattService, gattConfig.getExtraOutputCharacteristicUuid());

        // setup GATT characteristics and activate input notifications

        this.androidOutputChRef.set(ioOutCh);

        this.androidExtraOutputChRef.set(oobOutCh);

        // Routing is registered before notifications are enabled, so a notification arriving right
        // after the descriptor write has a queue to go to.
        this.gattClientCbHandler.setCharacteristicChangedQueue(ioInCh, this.slipInputQueue);

        this.internalEnableGattCharacteristicNotifications(gatt, ioInCh);

        if (oobNotifQueue != null) {

            // The address holders are passed rather than their values. The addresses are still
            // null here and are filled into these same holders at the end of internalConnect.
            this.gattClientCbHandler.setCharacteristicChangedQueue(oobInCh, new SimpleOobNotifQueueAdapter(oobNotifQueue, this.gattClientCbHandler.unixTsProvider, this.localAddressRef, this.remoteAddressRef));
        }

        // Notifications on the extra input are enabled even when no OOB queue is configured.
        this.internalEnableGattCharacteristicNotifications(gatt, oobInCh);
    }

    private BluetoothGattService internalGetAndVerifyGattService(BluetoothGatt gatt, BtUuid serviceUuid) throws BtleSlipClientConnectFailedException {

        // A null service from getService becomes code 13, which ends connecting without retry.
        final BluetoothGattService gattService = gatt.getService(serviceUuid.getUuid128());

        if (gattService == null) {

            final int errorCode = 13;

            throw new BtleSlipClientConnectFailedException(errorCode, "GATT service not found: " + serviceUuid);
        }

        return gattService;
    }

    private BluetoothGattCharacteristic internalGetAndVerifyGattCharacteristic(BluetoothGattService gattService, BtUuid chUuid) throws BtleSlipClientConnectFailedException {

        final BluetoothGattCharacteristic gattCh = gattService.getCharacteristic(chUuid.getUuid128());

        if (gattCh == null) {

            final int errorCode = 13;

            throw new BtleSlipClientConnectFailedException(errorCode, "GATT characteristic not found: " + chUuid);
        }

        return gattCh;
    }

    /**
     * Enabling takes a local flag (setCharacteristicNotification) plus a write of
     * ENABLE_NOTIFICATION_VALUE to the Client Characteristic Configuration descriptor (0x2902),
     * which tells the peer to send notifications. The write callback is then awaited. A missing
     * descriptor is code 13; a refused local step is code 11.
     */
    private void internalEnableGattCharacteristicNotifications(BluetoothGatt gatt, BluetoothGattCharacteristic gattCh) throws BtleSlipClientConnectFailedException {

        final UUID chUuid = gattCh.getUuid();

        // obtain the update descriptor

        final BluetoothGattDescriptor gattDescr = gattCh.getDescriptor(BtGattAttributeTypeConstants.TYPE_UUID_CHARACTERISTIC_CLIENT_CFG.getUuid128());

        if (gattDescr == null) {

            throw new BtleSlipClientConnectFailedException(13, "unable to enable notification, descriptor 0x2902 not found for GATT characteristic: " + chUuid);
        }

        // enable notifications and write the update descriptor

        if (!gatt.setCharacteristicNotification(gattCh, true)) {

            throw new BtleSlipClientConnectFailedException(11, "failed to enable notification for GATT characteristic: " + chUuid);
        }

        if (!gattDescr.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {

            throw new BtleSlipClientConnectFailedException(11, "failed to update descriptor 0x2902 for GATT characteristic: " + chUuid);
        }

        if (!gatt.writeDescriptor(gattDescr)) {

            throw new BtleSlipClientConnectFailedException(11, "failed to write descriptor 0x2902 for GATT characteristic: " + chUuid);
        }

        // wait for the write to complete

        final Pair<BluetoothGattDescriptor, Integer> result;

        try {

            final int timeoutMs = this.androidGattIoSettings.getGattIoTimeoutMs();

            result = this.gattClientCbHandler.awaitDescriptorWrite(timeoutMs);

        } catch (InterruptedException e) {

            throw new BtleSlipClientConnectFailedException(3, "interrupted while waiting for writeDescriptor() result", e);
        }

        try {

            this.internalConnectVerifyCbResult(result, gattDescr, "writeDescriptor()");

        } catch (BtleSlipClientConnectFailedException e) {

            // Rewrapped with the original code, so connect's retry decision is unchanged and only
            // the message names the characteristic.
            throw new BtleSlipClientConnectFailedException(e.getErrorCode(), "failed to enable notification for GATT characteristic: " + chUuid, e);
        }
    }

    /**
     * Shared check for awaited callbacks. Every failure is code 11, so connect may retry any of
     * them.
     */
    private <T> void internalConnectVerifyCbResult(Pair<T, Integer> result, T cbRefExp, String operationLabel) throws BtleSlipClientConnectFailedException {

        // A null result means no callback in time. The last connection state tells a lost link,
        // with its GATT status when one was recorded, apart from a plain timeout.
        if (result == null) {

            final Pair<Boolean, Integer> stateChangeResult = this.gattClientCbHandler.getLastConnectionStateInfo();

            if (stateChangeResult == null) {

                throw new BtleSlipClientConnectFailedException(11, "connection lost while waiting for " + operationLabel + " result");

            } else if (!stateChangeResult.first) {

                final StringBuilder errorMsgBuf = new StringBuilder();

                errorMsgBuf.append("connection lost while waiting for ").append(operationLabel).append(" result");
                errorMsgBuf.append(", GATT status: ").append(stateChangeResult.second);

                throw new BtleSlipClientConnectFailedException(11, errorMsgBuf.toString());

            } else {

                throw new BtleSlipClientConnectFailedException(11, "timeout while waiting for " + operationLabel + " result");
            }

        } else if (result.first != cbRefExp) {

            // The callback's object is compared by identity with the gatt or descriptor the
            // request was made on.
            throw new BtleSlipClientConnectFailedException(11, operationLabel + " failed due to callback ref mismatch - exp: " + cbRefExp + ", got: " + result.first);

        } else if (result.second != BluetoothGatt.GATT_SUCCESS) {

            throw new BtleSlipClientConnectFailedException(11, operationLabel + " failed with GATT status: " + result.second);
        }
    }

    /**
     * Sends packed SLIP packets as writes to the output characteristic in blocks of MTU minus 3
     * bytes. It waits for each write callback before the next block, since Android GATT handles
     * one outstanding operation at a time.
     */
    private class DefaultAndroidBtleSlipClientTransferHandler extends AbstractBtleSlipClientDataTransferHandler {

        /**
         * ATT write header size: a 1-byte opcode plus a 2-byte attribute handle.
         */
        private static final int ATT_WRITE_OVERHEAD = 3;

        public DefaultAndroidBtleSlipClientTransferHandler(Queue<UBytes> slipInputQueue, ITimeoutFactory timeoutFactory) throws IllegalArgumentException {

            super(slipInputQueue, timeoutFactory);
        }

        @Override
        protected boolean isConnected() {

            // Delegates to the outer isConnected, including its teardown of a link reported lost.
            return DefaultAndroidBtleSlipClientConnection.this.isConnected();
        }

        @Override
        protected void doSendRawData(byte[] packedRawSlipPacket) throws BtleSlipClientNotConnectedException, BtleSlipIoException {

            // A null or empty packet is a no-op, even when not connected.
            if ((packedRawSlipPacket == null) || (packedRawSlipPacket.length == 0)) {

                return;
            }

            final BluetoothGatt gatt = DefaultAndroidBtleSlipClientConnection.this.androidGattClientRef.get();

            final BluetoothGattCharacteristic gattCh = DefaultAndroidBtleSlipClientConnection.this.androidOutputChRef.get();

            // Checked again here because teardown can run between the caller's own check and this
            // write.
            if ((gatt == null) || (gattCh == null) || !this.isConnected()) {

                throw new BtleSlipClientNotConnectedException("connection lost during write");
            }

            final int timeoutMs = DefaultAndroidBtleSlipClientConnection.this.androidGattIoSettings.getGattIoTimeoutMs();

            // getAttMtu throws not-connected if the link dropped since the check above. MTU 23
            // gives 20-byte blocks; MTU 247 gives 244.
            final int attDataSize = DefaultAndroidBtleSlipClientConnection.this.getAttMtu() - ATT_WRITE_OVERHEAD;

            LOGGER.trace("using block size: {} - timeout (ms): {}", attDataSize, timeoutMs);

            // With 20-byte blocks, a 45-byte packet is written as 20, 20 and 5 bytes. A packet of
            // exactly 20 bytes takes the loop as one block, and 19 bytes are written at once.
            if (packedRawSlipPacket.length >= attDataSize) {

                final IByteArrDecoder decoder = new DefaultByteArrDecoder(packedRawSlipPacket);

                while (true) {

                    final int remainingBytes = decoder.getRemaining();

                    if (remainingBytes <= 0) {

                        return;
                    }

                    LOGGER.trace("writing in blocks, remaining bytes: {}", remainingBytes);

                    final int readLen = (remainingBytes > attDataSize) ? attDataSize : remainingBytes;

                    // readUBytes advances the decoder, so getRemaining shrinks each pass until the
                    // loop returns at zero.
                    this.doWriteBlock(gatt, gattCh, timeoutMs, decoder.readUBytes(readLen));
                }

            } else {

                LOGGER.trace("writing at once, bytes: {}", packedRawSlipPacket.length);

                this.doWriteBlock(gatt, gattCh, timeoutMs, UBytes.createUnsafe(packedRawSlipPacket));
            }
        }

        /**
         * Writes one block and waits for its callback; any failure is thrown, so later blocks of
         * the packet are not sent. Without a callback, a recorded disconnected state gives
         * not-connected and anything else gives a timeout IO error.
         */
        private void doWriteBlock(BluetoothGatt gatt, BluetoothGattCharacteristic gattCh, int timeoutMs, UBytes packedRawData) throws BtleSlipClientNotConnectedException, BtleSlipIoException {

            final int len = packedRawData.length();

            LOGGER.debug("writing characteristic value - size: {}", len);

            LOGGER.trace("data block: {}", packedRawData);

            gattCh.setValue(packedRawData.toArray());

            if (!gatt.writeCharacteristic(gattCh)) {

                throw new BtleSlipIoException("writeCharacteristic() failed");
            }

            // wait for the write to complete

            LOGGER.trace("written, waiting for result");

            final Pair<BluetoothGattCharacteristic, Integer> value;

            try {

                value = DefaultAndroidBtleSlipClientConnection.this.gattClientCbHandler.awaitCharacteristicWrite(timeoutMs);

            } catch (InterruptedException e) {

                throw new BtleSlipIoException("interrupted while waiting for writeCharacteristic() result", e);
            }

            if (value == null) {

                final Pair<Boolean, Integer> stateChangeResult = DefaultAndroidBtleSlipClientConnection.this.gattClientCbHandler.getLastConnectionStateInfo();

                if ((stateChangeResult != null) && !stateChangeResult.first) {

                    throw new BtleSlipClientNotConnectedException("connection lost while waiting for writeCharacteristic() result, GATT status: " + stateChangeResult.second);
                }

                throw new BtleSlipIoException("timeout while waiting for writeCharacteristic() result");
            }

            final int rawValue = value.second;

            LOGGER.trace("got write result - GATT status: {}", rawValue);

            // A callback with a non-success status fails the whole packet with an IO error.
            if (rawValue != BluetoothGatt.GATT_SUCCESS) {

                throw new BtleSlipIoException("writeCharacteristic() failed with GATT status: " + rawValue);
            }
        }
    }

    /**
     * Watches adapter state changes. When Bluetooth turns off while a client exists and no
     * teardown is under way, it raises a disconnect through the GATT callback handler.
     */
    private class AdapterStateChangeHandler extends AbstractBtleAndroidAdapterStateChangedReceiver {

        @Override
        protected void onBtAdapterStateChanged(Context context, Intent intent, int currentState) {

            switch (currentState) {

                case BluetoothAdapter.STATE_OFF: {

                    final BluetoothGatt gatt = DefaultAndroidBtleSlipClientConnection.this.androidGattClientRef.get();

                    final EConnectionState connState = DefaultAndroidBtleSlipClientConnection.this.connStateRef.get();

                    if ((gatt != null) && !EConnectionState.DISCONNECTING.equals(connState)) {

                        // handle as "faked" disconnection of GATT

                        LOGGER.debug("BT turned off -> connection lost");

                        // Passes the callback handler the same event a real link loss produces
                        // (failure status, disconnected state), so health checks, write waits and
                        // isConnected treat the link as lost.
                        DefaultAndroidBtleSlipClientConnection.this.gattClientCbHandler.onConnectionStateChange(gatt, BluetoothGatt.GATT_FAILURE, BluetoothGatt.STATE_DISCONNECTED);
                    }

                    break;
                }
                default: {

                    // NOP
                }
            }
        }
    }

    @Override
    public boolean isConnected() {

        // Has a side effect: if CONNECTED but the callback handler recorded a lost link, the link
        // is torn down first and false is returned.
        this.doAssertGattConnected();

        return EConnectionState.CONNECTED.equals(this.connStateRef.get());
    }

    private void doAssertGattConnected() {

        // Only checked in CONNECTED. While connecting, link loss is left to
        // internalCheckConnectHealth.
        if (EConnectionState.CONNECTED.equals(this.connStateRef.get())) {

            final Pair<Boolean, Integer> stateInfo = this.gattClientCbHandler.getLastConnectionStateInfo();

            if ((stateInfo != null) && !stateInfo.first) {

                this.internalDisconnect();
            }
        }
    }

    @Override
    public BtleGattEpAddress getLocalAddress() throws BtleSlipClientNotConnectedException {

        return this.doGetAddress(this.localAddressRef);
    }

    @Override
    public BtleGattEpAddress getRemoteAddress() throws BtleSlipClientNotConnectedException {

        return this.doGetAddress(this.remoteAddressRef);
    }

    private BtleGattEpAddress doGetAddress(AtomicReference<BtleGattEpAddress> addressRef) throws BtleSlipClientNotConnectedException {

        final BtleGattEpAddress address = addressRef.get();

        // Throws not-connected when the address is not yet set or the link is down; isConnected
        // may tear down a lost link here.
        if ((address == null) || !this.isConnected()) {

            throw new BtleSlipClientNotConnectedException();
        }

        return address;
    }

    private BtleGattEpAddress doCreateEpAddress(BtTypedDeviceAddress typedDeviceAddress) throws IllegalArgumentException {

        return new BtleGattEpAddress(typedDeviceAddress);
    }
    
    @Override
    public IBtleSlipClientDataTransferHandler getTransferHandler() throws BtleSlipClientNotConnectedException {

        // Available only while connected, though the same handler instance is returned on every
        // link.
        if (!this.isConnected()) {

            throw new BtleSlipClientNotConnectedException();
        }

        return this.transferHandler;
    }

    @Override
    public IConnectionInfoProvider getLowerLayerConnectionInfo() {

        // No lower-layer connection info is exposed; callers always get null.
        return null;
    }
}
