/*
 * Drives DefaultAndroidBtleSlipClientConnection against Android Bluetooth classes replaced by
 * Robolectric shadows. On each connectGatt, ShadowSlipDevice builds a primary service with four
 * characteristics and reports the link as connected at once. ShadowSlipGatt records every
 * characteristic write into the static `writes` list. The static fields carry state between the
 * shadows and the tests: `offerService` chooses the service UUID, and `gatt` and `callback` always
 * hold the latest connection, so tests can inject notifications with `notifyFromDevice`. `setUp`
 * resets this shared state before each test.
 */
package com.valmerel.io.btle.driver.android.internal.client.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.DateTimeUtils;
import com.valmerel.io.btle.api.IBtleSlipClientDataTransferHandler;
import com.valmerel.io.btle.api.core.BtDeviceAddress;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.api.core.BtleSlipGattConstants;
import com.valmerel.io.btle.api.core.EBtDeviceAddressType;
import com.valmerel.io.btle.api.exception.BtleSlipClientConnectFailedException;
import com.valmerel.io.btle.api.exception.BtleSlipClientNotConnectedException;
import com.valmerel.io.btle.driver.android.BtleAndroidGattIoSettings;
import com.valmerel.io.btle.driver.core.gatt.BtGattAttributeTypeConstants;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * The SLIP client over Robolectric's GATT shadows: a device offering the SLIP service answers
 * every GATT request at once; its writes are recorded and its notifications are injected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DefaultAndroidBtleSlipClientConnectionTest.ShadowSlipDevice.class,
        DefaultAndroidBtleSlipClientConnectionTest.ShadowSlipGatt.class})
public class DefaultAndroidBtleSlipClientConnectionTest {

    // The device address the connection is built for; it must come back unchanged as the remote
    // address.
    private static final String ADDRESS = "00:11:22:33:AA:BB";
    // A service UUID different from the SLIP service, offered when offerService is false.
    private static final UUID OTHER_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");

    /** Characteristic writes the device received, in order: UUID, then value. */
    static final List<Object[]> writes = new ArrayList<>();
    // Read by connectGatt to choose the service. setUp sets it back to true so one test's change
    // does not carry into the next.
    static boolean offerService;
    // Overwritten by every connectGatt call, so these always refer to the most recent connection.
    static BluetoothGatt gatt;
    static BluetoothGattCallback callback;

    // Together with the @Config shadows list, this makes Robolectric route BluetoothDevice calls
    // to this class.
    @Implements(BluetoothDevice.class)
    public static class ShadowSlipDevice extends ShadowBluetoothDevice {
        @Implementation
        @Override
        protected BluetoothGatt connectGatt(Context ctx, boolean autoConnect, BluetoothGattCallback cb, int transport) {
            gatt = super.connectGatt(ctx, autoConnect, cb, transport);
            // The callback is kept so notifyFromDevice can deliver characteristic changes as if
            // from the device.
            callback = cb;
            final ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            // a device without the SLIP service offers only an unrelated one
            final UUID svcUuid = offerService ? BtleSlipGattConstants.DEFAULT_SERVICE_UUID.getUuid128() : OTHER_SERVICE;
            final BluetoothGattService svc = new BluetoothGattService(svcUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            // Each characteristic gets a client characteristic configuration descriptor from ch.
            svc.addCharacteristic(ch(BtleSlipGattConstants.DEFAULT_C2S_CHARACTERISTIC_UUID.getUuid128(), BluetoothGattCharacteristic.PROPERTY_WRITE));
            svc.addCharacteristic(ch(BtleSlipGattConstants.DEFAULT_S2C_CHARACTERISTIC_UUID.getUuid128(), BluetoothGattCharacteristic.PROPERTY_NOTIFY));
            svc.addCharacteristic(ch(BtleSlipGattConstants.DEFAULT_EXTRA_C2S_CHARACTERISTIC_UUID.getUuid128(), BluetoothGattCharacteristic.PROPERTY_WRITE));
            svc.addCharacteristic(ch(BtleSlipGattConstants.DEFAULT_EXTRA_S2C_CHARACTERISTIC_UUID.getUuid128(), BluetoothGattCharacteristic.PROPERTY_NOTIFY));
            for (BluetoothGattCharacteristic c : svc.getCharacteristics()) {
                // Every characteristic is marked as one the shadow allows notifications on.
                shadow.allowCharacteristicNotification(c);
            }
            shadow.addDiscoverableService(svc);
            // Reports the link as connected during connectGatt itself, so connecting does not wait
            // for a real device.
            shadow.notifyConnection(ADDRESS);
            return gatt;
        }

        private static BluetoothGattCharacteristic ch(UUID uuid, int props) {
            final BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, props, 0);
            c.addDescriptor(new BluetoothGattDescriptor(BtGattAttributeTypeConstants.TYPE_UUID_CHARACTERISTIC_CLIENT_CFG.getUuid128(), 0));
            return c;
        }
    }

    @Implements(BluetoothGatt.class)
    public static class ShadowSlipGatt extends ShadowBluetoothGatt {
        @Implementation
        @Override
        protected boolean writeCharacteristic(BluetoothGattCharacteristic c) {
            // The value is cloned so each record keeps the bytes of that write, whatever later
            // setValue calls do to the characteristic.
            writes.add(new Object[] {c.getUuid(), c.getValue().clone()});
            return super.writeCharacteristic(c);
        }
    }

    @Before
    public void setUp() {
        // writes is static, so entries from an earlier test must be dropped first.
        writes.clear();
        offerService = true;
        final BluetoothManager mgr = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(mgr.getAdapter()).setEnabled(true);
    }

    // Each call builds a new connection with a 2000 ms connect timeout over the shadowed adapter.
    private static DefaultAndroidBtleSlipClientConnection connection() {
        final BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        final BtleSlipClientConnectionSettings settings = new BtleSlipClientConnectionSettings.Builder()
                .setDeviceAddress(new BtTypedDeviceAddress(EBtDeviceAddressType.PUBLIC, BtDeviceAddress.fromString(ADDRESS)))
                .setConnectTimeoutMs(2000).build();
        return new DefaultAndroidBtleSlipClientConnection(settings, new BtleAndroidGattIoSettings.Builder().build(), adapter,
                RuntimeEnvironment.getApplication(), DateTimeUtils.createUnixTimestampProvider(), DateTimeUtils.createDefaultTimeoutFactory());
    }

    // Finds the characteristic in the SLIP service of the latest gatt; it needs offerService to
    // have been true for that connection.
    private static BluetoothGattCharacteristic deviceCh(UUID uuid) {
        return gatt.getService(BtleSlipGattConstants.DEFAULT_SERVICE_UUID.getUuid128()).getCharacteristic(uuid);
    }

    // Sets bytes [from, to) as the S2C value and calls onCharacteristicChanged directly, as an
    // incoming notification would.
    private static void notifyFromDevice(byte[] frames, int from, int to) {
        final BluetoothGattCharacteristic s2c = deviceCh(BtleSlipGattConstants.DEFAULT_S2C_CHARACTERISTIC_UUID.getUuid128());
        s2c.setValue(Arrays.copyOfRange(frames, from, to));
        callback.onCharacteristicChanged(gatt, s2c);
    }

    // Bytes run 1..len, so for the sizes used here none is 0xC0 or 0xDB; special bytes are placed
    // explicitly.
    private static byte[] payload(int len) {
        final byte[] p = new byte[len];
        for (int i = 0; i < len; i++) {
            p[i] = (byte) (i + 1);
        }
        return p;
    }

    @Test
    public void slipFramesGoOutIn20ByteWritesAndComeBackFromNotifications() throws Exception {
        final DefaultAndroidBtleSlipClientConnection conn = connection();
        conn.connect();
        assertTrue(conn.isConnected());
        // 23 is the default ATT MTU. A write carries MTU - 3 = 20 bytes, which sets the block size
        // checked below.
        assertEquals(23, conn.getAttMtu());
        assertEquals(ADDRESS, conn.getRemoteAddress().getDetails().getAddress().toString());
        final IBtleSlipClientDataTransferHandler th = conn.getTransferHandler();

        // 40 bytes with an END and an ESC byte inside: framed as END, 42 escaped bytes, END
        final byte[] out = payload(40);
        out[5] = (byte) 0xC0;
        out[30] = (byte) 0xDB;
        th.send(UBytes.create(out));
        // Expected wire bytes: END, out[0..4], ESC ESC_END for out[5], 24 bytes out[6..29], ESC
        // ESC_ESC for out[30], 9 bytes out[31..39], END. That is 1+5+2+24+2+9+1 = 44 bytes.
        final ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(0xC0);
        expected.write(out, 0, 5);
        expected.write(new byte[] {(byte) 0xDB, (byte) 0xDC}, 0, 2);
        expected.write(out, 6, 24);
        expected.write(new byte[] {(byte) 0xDB, (byte) 0xDD}, 0, 2);
        expected.write(out, 31, 9);
        expected.write(0xC0);
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        final int[] sizes = new int[writes.size()];
        for (int i = 0; i < writes.size(); i++) {
            // Every frame block goes to the C2S characteristic and none to the extra one.
            assertEquals(BtleSlipGattConstants.DEFAULT_C2S_CHARACTERISTIC_UUID.getUuid128(), writes.get(i)[0]);
            final byte[] block = (byte[]) writes.get(i)[1];
            sizes[i] = block.length;
            written.write(block, 0, block.length);
        }
        // 44 bytes split into writes of 20, 20 and 4.
        assertArrayEquals(new int[] {20, 20, 4}, sizes);
        assertArrayEquals(expected.toByteArray(), written.toByteArray());

        // two frames arriving in notifications that split them at arbitrary points
        final byte[] first = payload(30);
        // The first payload starts with a raw END byte, which must arrive escaped.
        first[0] = (byte) 0xC0;
        // An opening END, then ESC ESC_END standing for first[0].
        final byte[] frames = new byte[] {(byte) 0xC0, (byte) 0xDB, (byte) 0xDC};
        final ByteArrayOutputStream in = new ByteArrayOutputStream();
        in.write(frames, 0, 3);
        in.write(first, 1, 29);
        // The stream is 38 bytes. Index 32 is the END closing the first frame and index 33 an END
        // with nothing before the next one, which is an empty frame. Then come 0x55, ESC ESC_ESC
        // (0xDB) and a closing END.
        in.write(new byte[] {(byte) 0xC0, (byte) 0xC0, 0x55, (byte) 0xDB, (byte) 0xDD, (byte) 0xC0}, 0, 6);
        final byte[] stream = in.toByteArray();
        // The split at 20 falls inside the first frame's data, and the one at 34 falls just after
        // the two ENDs, so reassembly must work across notifications.
        notifyFromDevice(stream, 0, 20);
        notifyFromDevice(stream, 20, 34);
        notifyFromDevice(stream, 34, stream.length);
        // A finite timeout makes the last receive return instead of blocking.
        th.setReceiveTimeout(200);
        assertEquals(UBytes.create(first), th.receive());
        // The empty frame between the two ENDs is not delivered; the next receive yields the
        // second frame.
        assertEquals(UBytes.create(new byte[] {0x55, (byte) 0xDB}), th.receive());
        // Null means no further frame arrived within 200 ms.
        assertNull(th.receive());
    }

    @Test
    public void disconnectRequestLostLinkAndMissingService() throws Exception {
        final DefaultAndroidBtleSlipClientConnection conn = connection();
        conn.connect();
        conn.disconnect();
        // the disconnect request goes to the extra C2S characteristic before the GATT is closed
        assertEquals(1, writes.size());
        assertEquals(BtleSlipGattConstants.DEFAULT_EXTRA_C2S_CHARACTERISTIC_UUID.getUuid128(), writes.get(0)[0]);
        assertArrayEquals(BtleSlipGattConstants.ISEO_DISCONNECT_REQ_CH_VALUE.toArray(), (byte[]) writes.get(0)[1]);
        assertFalse(conn.isConnected());
        // The shadow of the latest gatt reports it closed.
        assertTrue(shadowOf(gatt).isClosed());

        // a link dropped by the device makes the connection report itself disconnected
        final DefaultAndroidBtleSlipClientConnection lost = connection();
        lost.connect();
        final IBtleSlipClientDataTransferHandler th = lost.getTransferHandler();
        // notifyDisconnection simulates the device dropping the link through the stored callback.
        shadowOf(gatt).notifyDisconnection(ADDRESS);
        assertFalse(lost.isConnected());
        try {
            // A send over the lost link throws BtleSlipClientNotConnectedException.
            th.send(UBytes.create(payload(3)));
            fail("sent over a lost link");
        } catch (BtleSlipClientNotConnectedException expected) {
            // expected
        }

        // a device without the SLIP service is refused as incompatible
        offerService = false;
        final DefaultAndroidBtleSlipClientConnection other = connection();
        try {
            other.connect();
            fail("connected to a device without the SLIP service");
        } catch (BtleSlipClientConnectFailedException expected) {
            // The error code marks the device as incompatible rather than some other connect
            // failure.
            assertEquals(BtleSlipClientConnectFailedException.EC_DEVICE_INCOMPATIBLE, expected.getErrorCode());
        }
        assertFalse(other.isConnected());
        // gatt now belongs to this failed connection, and it is closed as well.
        assertTrue(shadowOf(gatt).isClosed());
    }
}
