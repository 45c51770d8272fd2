/*
 * Runs the mobile-credential service end to end under Robolectric, with StandIns and BlePeer
 * supplying the platform and the Bluetooth side. The test first sets up the permission, the
 * adapter and the Android context, then builds the scan manager and the credential service on it.
 * It refreshes the credentials, scans until the lock with a matching credential is reported, and
 * opens that lock and sets it to always open. It ends by uploading the log and deleting the
 * credentials. Scan results arrive on a callback and are handed to the test thread through a
 * queue, which awaitLock drains while running the main looper.
 */
package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.valmerel.v364coresdk.service.mobilecredentialservice.IMobileCredentialService;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILock;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockResponse;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.IMobileCredentialsInfo;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.ErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.MessageResult;
import com.valmerel.v364coresdk.service.scanservice.IScanManagerService;
import com.valmerel.v364coresdk.service.scanservice.model.IKeyScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.ILockScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.IMobileCredentialScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.IScanBTManagerEvent;
import com.valmerel.v364droidsdk.AndroidContext;
import com.valmerel.v364droidsdk.service.scanservice.DroidScanManagerServiceFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.BlePeer;
import stubs.LockStandIn;
import stubs.StandIns;

/**
 * The README's example of the SDK's mobile-credential service, which the app never calls: the
 * credentials come from the V364 platform (stand-in), a lock (LockStandIn) is found by the scan with
 * its credential, opened and switched to always open over Bluetooth, its log goes up to the
 * platform, and the credentials are deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileCredentialServiceTest {

    /**
     * The platform address used for refreshing, uploading and deleting. Credentials are stored
     * under it.
     */
    private static final String PLATFORM = "https://federation.example/v364";
    /** The credential standins.json gives the user (gateUid, keyRawData). */
    private static final String GATE = "LOCK0001";
    /**
     * The lock with this gate and key data is the one the credential matches.
     */
    private static final String KEY = "A1B2C3D4";
    /**
     * Filled by the scan callback and polled by the test thread. Each element is the pair of lock
     * info and its credential.
     */
    private final LinkedBlockingQueue<Object[]> locks = new LinkedBlockingQueue<>();

    @After
    public void tearDown() {
        // Stops the BLE peers after the test, so they do not carry over into later tests.
        BlePeer.stopAll();
    }

    @Test
    public void credentialsOpenALockAndItsLogReachesThePlatform() throws Exception {
        StandIns.start();
        // Clears what StandIns recorded, so the log paths checked below start at index 0.
        StandIns.reset();
        BlePeer.newPhone();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Permission and an enabled adapter are set up before any scan starts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // Set before the factories below run.
        AndroidContext.setContext(activity);
        IScanManagerService scan = new DroidScanManagerServiceFactory().createScanManager();
        IMobileCredentialService service = new DroidMobileCredentialServiceFactory().createMobileCredentialService(scan);

        // The user's credentials, from the platform's CredentialGetMobileKeychain
        service.refreshMobileCredential(PLATFORM, "Hotel Aurora");
        IMobileCredentialsInfo info = service.getMobileCredentials(PLATFORM);
        assertEquals("Hotel Aurora", info.getPlantName());
        assertEquals(GATE, info.getMobileCredentials().get(0).getGateUid());

        // Two locks near the phone; only the one the user has a credential for is reported
        new LockStandIn("00:11:22:33:44:99", "LOCK0009", "00").start();
        LockStandIn lock = new LockStandIn("00:11:22:33:44:66", GATE, KEY);
        lock.start();
        // Registered before the scan starts, so no lock found early is missed.
        scan.setScanBTManagerEvent(new IScanBTManagerEvent() {
            @Override public void onF9000Found(IKeyScanInfo key) { }
            @Override public void onLockFound(ILockScanInfo found, IMobileCredentialScanInfo credential) {
                locks.add(new Object[] {found, credential});
            }
        });
        scan.startScanLock(true);
        Object[] found = awaitLock();
        assertEquals(GATE, ((ILockScanInfo) found[0]).getLockName());
        ILockScanInfo lockInfo = (ILockScanInfo) found[0];
        IMobileCredentialScanInfo credential = (IMobileCredentialScanInfo) found[1];

        // Each operation gets its own connection from connect().
        ILockResponse open = service.openLock(service.connect(lockInfo), credential);
        assertEquals(MessageResult.MR_SUCCESS, open.getMainResult().getResult());
        ILockResponse alwaysOpen = service.alwaysOpenLock(service.connect(lockInfo), credential, true);
        assertEquals(ErrorCode.SUCCESS, alwaysOpen.getErrorCode().getCode());
        // The lock's own state confirms the always-open command took effect.
        assertTrue(lock.alwaysOpen);
        // One log entry for the open and one for the always-open.
        assertEquals(2, lock.log.size());

        // The lock's log goes up to the platform
        service.uploadLogs(PLATFORM);
        // The entries arrive in order, with operations 1 and then 2.
        assertEquals("1", StandIns.get("/v364/logs/0/Operation"));
        assertEquals("2", StandIns.get("/v364/logs/1/Operation"));
        // No third entry, so exactly two were uploaded.
        assertNull(StandIns.get("/v364/logs/2"));
        // Values come back as JSON text, so the string starts with a quote before the current
        // year.
        assertTrue(StandIns.get("/v364/logs/0/EventTime").startsWith("\"" + java.time.Year.now()));

        // Deleting the credentials leaves none stored.
        service.deleteCredentials(PLATFORM);
        assertTrue(service.getMobileCredentials().isEmpty());
    }

    private Object[] awaitLock() throws InterruptedException {
        // Up to 100 rounds of about 100 ms, roughly ten seconds, before giving up.
        for (int i = 0; i < 100; i++) {
            // Runs pending main-looper work so that scan callbacks posted there can reach the
            // queue.
            shadowOf(Looper.getMainLooper()).idle();
            Object[] found = locks.poll(100, TimeUnit.MILLISECONDS);
            if (found != null) {
                return found;
            }
        }
        // Reached only when no lock was reported in any round.
        throw new AssertionError("no lock found");
    }
}
