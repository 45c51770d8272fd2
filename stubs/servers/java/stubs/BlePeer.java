package stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import com.valmerel.iclc.io.transfer.raw.slip.impl.DefaultSlipInputDataProcessor;
import com.valmerel.iclc.io.transfer.raw.slip.impl.DefaultSlipOutputDataProcessor;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.btle.api.core.BtleSlipGattConstants;
import com.valmerel.io.btle.driver.android.BtleDriverAndroid;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.core.gatt.BtGattAttributeTypeConstants;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.impl.Csl2FactoryCryptoUtils;
import com.valmerel.io.csl.core.impl.DefaultCsl2EcdhAesCoreFactory;
import com.valmerel.v364coresdk.core.bluethooth.BtleV364DeviceFactory;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.Security;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stand-in for the radio side of a Bluetooth LE device of the SDK, written from the SDK's calls
 * (DefaultAndroidBtleScannerApi21, DefaultAndroidBtleSlipClientConnection, the io.csl client), on
 * Robolectric's Bluetooth shadows: it hands its advertising data to the SDK's scan callbacks,
 * offers the SLIP GATT service of BtleSlipGattConstants, reads SLIP frames from the phone's
 * writes and answers with notifications. On a secure link it plays the CSL2 server (ECDH
 * session, default key data of Csl2FactoryCryptoUtils, built from the same core classes as the
 * client) and hands the deciphered DATA payloads to onData; on an insecure link onData gets the
 * SLIP frames as they are. Subclasses speak CSR on top (KeyStandIn).
 *
 * Its shadows are registered for every run in robolectric.properties; tests switch the phone's
 * Bluetooth with radio(), and stop the devices after each test (stopAll).
 */
public abstract class BlePeer {

    static {
        // Android's providers know secp224r1; the plain JVM's do not.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
        }
    }

    private static final Map<String, BlePeer> PEERS = new ConcurrentHashMap<>();
    private static final Set<ScanCallback> SCANS = ConcurrentHashMap.newKeySet();
    private static Thread advertiser;

    public final String address;
    /** Signal strength reported with each advertisement. */
    public volatile int rssi = -50;

    private final ExecutorService inbox = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ble-peer");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean started;
    private BluetoothGatt gatt;
    private BluetoothGattCallback callback;
    private BluetoothGattCharacteristic s2c;
    private DefaultSlipInputDataProcessor slipIn;
    private boolean secure;
    private Csl csl;
    private CslFrameHeader lastHeader;

    protected BlePeer(String address) {
        this.address = address;
    }

    /** The advertising data (AD structures) this device sends now, or null while it is silent. */
    protected abstract byte[] advertisingData();

    /** Whether the next link runs a CSL session (asked when the phone connects). */
    protected abstract boolean secureLink();

    /** One payload from the phone: a deciphered CSL DATA payload, or a plain SLIP frame. */
    protected abstract void onData(byte[] data) throws Exception;

    /** The phone's link ended (by either side). */
    protected void onLinkClosed() {
    }

    /** Makes the device visible and connectable. */
    public void start() {
        newPhone();
        PEERS.put(address.toUpperCase(java.util.Locale.ROOT), this);
        started = true;
        startAdvertiser();
    }

    /** Takes the device away (drops a link in progress). */
    public void stop() {
        started = false;
        PEERS.remove(address.toUpperCase(java.util.Locale.ROOT), this);
        dropLink();
    }

    /**
     * Takes every device away; for a test's tear-down. The next test is a new phone: the SDK's
     * static driver and device factory, which keep the adapter and context of the test that
     * started them, are forgotten.
     */
    public static void stopAll() {
        for (BlePeer peer : PEERS.values()) {
            peer.stop();
        }
        SCANS.clear();
        forgetSdk();
    }

    /**
     * A test of its own is a new phone: the SDK's static driver and device factory, kept from an
     * earlier test that started them and did not stop (its application is not this test's), are
     * forgotten. All tests share one sandbox, so its statics outlive each test.
     */
    public static void newPhone() {
        BtleDriverAndroid driver = BtleDriverAndroid.getInstanceOrNull();
        if (driver != null && driver.getAppContext() != RuntimeEnvironment.getApplication()) {
            forgetSdk();
        }
    }

    private static void forgetSdk() {
        try {
            Field driver = BtleDriverAndroid.class.getDeclaredField("instance");
            driver.setAccessible(true);
            driver.set(null, null);
            Field devices = BtleV364DeviceFactory.class.getDeclaredField("INSTANCE");
            devices.setAccessible(true);
            devices.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Switches the phone's Bluetooth on or off: the test's adapter and the one the SDK's driver
     * (a static singleton, BtleDriverAndroid) took from the first test that started it.
     */
    public static void radio(boolean on) {
        ((ShadowBluetoothAdapter) Shadow.extract(BluetoothAdapter.getDefaultAdapter())).setEnabled(on);
        BtleDriverAndroid driver = BtleDriverAndroid.getInstanceOrNull();
        if (driver != null) {
            try {
                BluetoothAdapter sdk = ((IAndroidBtleAdapter) driver.getBtManager().getDefaultAdapter()).getAndroidBtAdapter();
                ((ShadowBluetoothAdapter) Shadow.extract(sdk)).setEnabled(on);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public synchronized boolean isLinked() {
        return gatt != null;
    }

    /** Builds AD structures: flags, complete local name, 16-bit UUID service data. */
    protected static byte[] adStructures(String name, int uuid16, byte[] serviceData) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] n = name.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(n.length + 1);
        out.write(0x09);
        out.write(n, 0, n.length);
        out.write(serviceData.length + 3);
        out.write(0x16);
        out.write(uuid16 & 0xFF);
        out.write(uuid16 >> 8);
        out.write(serviceData, 0, serviceData.length);
        return out.toByteArray();
    }

    /** Sends one payload to the phone: a CSL DATA response to the phone's last frame, or a plain SLIP frame. */
    protected synchronized void send(byte[] data) throws Exception {
        if (gatt == null) {
            return;
        }
        UBytes frame = UBytes.createUnsafe(data);
        if (secure) {
            frame = csl.wire(csl.session.getFrameCodec(), csl.session.getFrameFactory().createResponseDataFrame(lastHeader, frame));
        }
        notifyPhone(frame);
    }

    /** Drops the link from the device side, as a device that resets or walks away. */
    protected void dropLink() {
        BluetoothGatt g;
        synchronized (this) {
            g = gatt;
            if (g == null) {
                return;
            }
            gatt = null;
        }
        ((ShadowBluetoothGatt) Shadow.extract(g)).notifyDisconnection(address);
        onLinkClosed();
    }

    private void notifyPhone(UBytes frame) throws Exception {
        byte[] wire = new DefaultSlipOutputDataProcessor().processPacket(frame);
        // default ATT MTU 23: 20 bytes per notification
        for (int i = 0; i < wire.length; i += 20) {
            s2c.setValue(Arrays.copyOfRange(wire, i, Math.min(wire.length, i + 20)));
            callback.onCharacteristicChanged(gatt, s2c);
        }
    }

    private synchronized BluetoothGatt connect(BluetoothGatt newGatt, BluetoothGattCallback cb) throws Exception {
        BluetoothGattService svc = new BluetoothGattService(BtleSlipGattConstants.DEFAULT_SERVICE_UUID.getUuid128(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        svc.addCharacteristic(ch(BtleSlipGattConstants.DEFAULT_C2S_CHARACTERISTIC_UUID.getUuid128(), BluetoothGattCharacteristic.PROPERTY_WRITE));
        svc.addCharacteristic(ch(BtleSlipGattConstants.DEFAULT_S2C_CHARACTERISTIC_UUID.getUuid128(), BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        svc.addCharacteristic(ch(BtleSlipGattConstants.DEFAULT_EXTRA_C2S_CHARACTERISTIC_UUID.getUuid128(), BluetoothGattCharacteristic.PROPERTY_WRITE));
        svc.addCharacteristic(ch(BtleSlipGattConstants.DEFAULT_EXTRA_S2C_CHARACTERISTIC_UUID.getUuid128(), BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        Gatt shadow = Shadow.extract(newGatt);
        shadow.peer = this;
        shadow.real = newGatt;
        for (BluetoothGattCharacteristic c : svc.getCharacteristics()) {
            shadow.allowCharacteristicNotification(c);
        }
        shadow.addDiscoverableService(svc);
        gatt = newGatt;
        callback = cb;
        s2c = svc.getCharacteristic(BtleSlipGattConstants.DEFAULT_S2C_CHARACTERISTIC_UUID.getUuid128());
        slipIn = new DefaultSlipInputDataProcessor();
        slipIn.setMaxDecodedBytes(131070);
        secure = secureLink();
        csl = secure ? new Csl() : null;
        shadow.notifyConnection(address);
        return newGatt;
    }

    private static BluetoothGattCharacteristic ch(UUID uuid, int props) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, props, 0);
        c.addDescriptor(new BluetoothGattDescriptor(BtGattAttributeTypeConstants.TYPE_UUID_CHARACTERISTIC_CLIENT_CFG.getUuid128(), 0));
        return c;
    }

    /** Bytes the phone wrote to a characteristic of this link. */
    private void onWrite(BluetoothGatt from, UUID uuid, byte[] value) {
        inbox.execute(() -> {
            try {
                synchronized (this) {
                    if (from != gatt) {
                        return;
                    }
                }
                if (BtleSlipGattConstants.DEFAULT_EXTRA_C2S_CHARACTERISTIC_UUID.getUuid128().equals(uuid)) {
                    return; // the disconnect request; the GATT disconnect follows
                }
                for (byte b : value) {
                    if (!slipIn.process(b)) {
                        UBytes frame = slipIn.getDecodedData();
                        slipIn.reset();
                        onFrame(frame);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dropLink();
            }
        });
    }

    private void onFrame(UBytes frame) throws Exception {
        if (!secure) {
            onData(frame.toArray());
            return;
        }
        CslCipheredFrame cf = csl.wireCodec.decode(frame);
        ECslFrameType type = cf.getHeader().getType();
        boolean inSession = type == ECslFrameType.DATA || type == ECslFrameType.SESSION_FIN;
        ICslFrameCodec codec = inSession ? csl.session.getFrameCodec() : csl.base.getFrameCodec();
        CslFrame req = codec.decode(cf);
        if (type == ECslFrameType.SESSION_REQUEST) {
            csl.handler = csl.ecdh.createHandshakeHandler();
            csl.reply(codec, csl.handler.initServerMode(new CslSessionID(0x0101),
                    csl.crypto.getCryptoSessionRequestCodec().decode(req.getPayload().getRawData())));
        } else if (type == ECslFrameType.SESSION_HANDSHAKE) {
            csl.reply(codec, csl.handler.processHandshakeData(CslCryptoSessionHandshakeStep.createWithShsFrame(req)));
            if (csl.handler.isComplete()) {
                csl.session = csl.ecdh.createSession(csl.handler.createHandshakeResult());
            }
        } else if (type == ECslFrameType.DATA) {
            synchronized (this) {
                lastHeader = req.getHeader();
            }
            onData(req.getPayload().getRawData().toArray());
        } else {
            synchronized (this) {
                notifyPhone(csl.wire(codec, csl.session.getFrameFactory().createSessionFinResponseFrame(req.getHeader())));
            }
        }
    }

    private void onPhoneDisconnect(BluetoothGatt from) {
        synchronized (this) {
            if (from != gatt) {
                return;
            }
            gatt = null;
        }
        inbox.execute(this::onLinkClosed);
    }

    /** The CSL2 server side: the key pair is the one the SDK's tests name for the server. */
    private final class Csl {
        final ICslCipheredFrameCodec wireCodec;
        final ICslCoreCryptoContext crypto;
        final ICslCryptoSession base;
        final ICslCryptoSessionFactory ecdh;
        ICslCryptoSessionHandshakeHandler handler;
        ICslCryptoSession session;

        Csl() throws Exception {
            KeyPair keyPair = new KeyPair(Csl2FactoryCryptoUtils.createTestEcdh224r1ShsPublicKey(), Csl2FactoryCryptoUtils.createTestEcdh224r1ShsPrivateKey());
            DefaultCsl2EcdhAesCoreFactory core = new DefaultCsl2EcdhAesCoreFactory(
                    Csl2FactoryCryptoUtils.createDefaultAesEcdhCryptoKeyProviderMap(keyPair), Csl2FactoryCryptoUtils.createDefaultKd56cSettings());
            wireCodec = core.createFrameCodecFactory().createCipheredFrameCodec();
            crypto = core.createCoreCryptoContextFactory().createCoreCryptoContext();
            base = crypto.getBaseCryptoSession();
            ecdh = crypto.getCryptoSessionMgmt().getCryptoSessionFactory(CslCryptoSystemID.AES128_ECDH224R1_KD56C);
        }

        UBytes wire(ICslFrameCodec codec, CslFrame frame) throws Exception {
            return UBytes.createUnsafe(wireCodec.encode(codec.encode(frame)));
        }

        void reply(ICslFrameCodec codec, CslCryptoSessionHandshakeStep step) throws Exception {
            CslFrame frame = base.getFrameFactory().createSessionHandshakeResponseFrame(step.getSessionId(), step.getStepIndex(), step.getData());
            synchronized (BlePeer.this) {
                notifyPhone(wire(codec, frame));
            }
        }
    }

    // ---- advertising: every 200 ms each started, unlinked device reaches the running scans

    private static synchronized void startAdvertiser() {
        if (advertiser != null && advertiser.isAlive()) {
            return;
        }
        advertiser = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(200);
                    advertiseOnce();
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException | Error ignored) {
                    // the scan set changed under us, or a test's environment went away: next round
                }
            }
        }, "ble-advertiser");
        advertiser.setDaemon(true);
        advertiser.start();
    }

    private static void advertiseOnce() {
        if (PEERS.isEmpty() || SCANS.isEmpty()) {
            return;
        }
        for (BlePeer peer : PEERS.values()) {
            byte[] adv = peer.advertisingData();
            if (!peer.started || peer.isLinked() || adv == null) {
                continue;
            }
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(peer.address);
            ((ShadowBluetoothDevice) Shadow.extract(device)).setType(BluetoothDevice.DEVICE_TYPE_LE);
            ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), peer.rssi, SystemClock.elapsedRealtimeNanos());
            for (ScanCallback cb : SCANS) {
                cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    // ---- Robolectric shadows: running scans hear the devices, connectGatt reaches the started device
    // of that address, writes reach its link

    @Implements(BluetoothLeScanner.class)
    public static class Scanner extends ShadowBluetoothLeScanner {

        @Implementation
        @Override
        protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
            super.startScan(filters, settings, callback);
            SCANS.add(callback);
        }

        @Implementation
        @Override
        protected void stopScan(ScanCallback callback) {
            super.stopScan(callback);
            SCANS.remove(callback);
        }
    }

    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {

        @Implementation
        @Override
        protected BluetoothGatt connectGatt(Context ctx, boolean autoConnect, BluetoothGattCallback cb, int transport) {
            return link(super.connectGatt(ctx, autoConnect, cb, transport), cb);
        }

        @Implementation
        @Override
        protected BluetoothGatt connectGatt(Context ctx, boolean autoConnect, BluetoothGattCallback cb, int transport, int phy) {
            return link(super.connectGatt(ctx, autoConnect, cb, transport, phy), cb);
        }

        private BluetoothGatt link(BluetoothGatt newGatt, BluetoothGattCallback cb) {
            BlePeer peer = PEERS.get(newGatt.getDevice().getAddress().toUpperCase(java.util.Locale.ROOT));
            if (peer == null || !peer.started || peer.isLinked()) {
                return newGatt; // nobody answers: the phone's connect times out
            }
            try {
                return peer.connect(newGatt, cb);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Implements(BluetoothGatt.class)
    public static class Gatt extends ShadowBluetoothGatt {

        /** The device at the other end of this GATT, set when it accepted the connection. */
        BlePeer peer;
        BluetoothGatt real;

        @Implementation
        @Override
        protected boolean writeCharacteristic(BluetoothGattCharacteristic c) {
            if (peer != null) {
                peer.onWrite(real, c.getUuid(), c.getValue().clone());
            }
            return super.writeCharacteristic(c);
        }

        @Implementation
        @Override
        protected void disconnect() {
            if (peer != null) {
                peer.onPhoneDisconnect(real);
            }
            super.disconnect();
        }

        @Implementation
        @Override
        protected void close() {
            if (peer != null) {
                peer.onPhoneDisconnect(real);
            }
            super.close();
        }
    }

}
