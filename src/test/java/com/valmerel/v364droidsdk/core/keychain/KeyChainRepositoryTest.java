/*
 * Drives KeyChainRepository on a Robolectric application context, running every call through io()
 * on a worker thread. One test stores a plant with two keys and reads the plant, its keys and a
 * single key back. It then deletes a key, stores and filters log records by gate, deletes the
 * plant, and checks that the plant's keys go with it while its logs stay. The final calls clear
 * the logs and reset the key chain, and the boolean each delete returns shows whether anything was
 * removed.
 */
package com.valmerel.v364droidsdk.core.keychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valmerel.v364coresdk.core.keychain.LogLock;
import com.valmerel.v364coresdk.core.keychain.MobileCredential;
import com.valmerel.v364coresdk.core.keychain.Plant;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogCopyNumber;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogCredentialId;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogEventDate;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogGateId;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogOperation;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogRecord;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogResult;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.LogOperation;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.LogResult;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** The key chain on its Room database, as the SDK's tasks use it (off the main thread). */
@RunWith(RobolectricTestRunner.class)
public class KeyChainRepositoryTest {

    private static final String PLANT = "https://plant.example";

    /**
     * Runs the call on a new single-thread executor and blocks on get(). A failure in the call
     * comes back as an ExecutionException.
     */
    private static <T> T io(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    private static DroidMobileKey key(String gateUid, boolean emergency) {
        // The five booleans are positional. Given true for emergency, the assertions on G1 read
        // emergency true, always open false, and open on privacy and reset ownership true.
        return new DroidMobileKey(PLANT, gateUid, "Door " + gateUid, "desc", "LOCK",
                emergency, false, true, false, true, "0a0b0c");
    }

    private static LockLogRecord log(int gateId, int copy) {
        // The event date is 86400 plus the gate id, so a record's date shows its gate: gate 8
        // gives 86408.
        return new LockLogRecord(new LockLogEventDate(86400 + gateId), new LockLogGateId(gateId),
                new LockLogOperation(new LogOperation(1)), new LockLogResult(LogResult.SUCCESS),
                new LockLogCredentialId(12), new LockLogCopyNumber(copy));
    }

    @Test
    public void plantsKeysAndLogsStoredReadAndDeleted() throws Exception {
        KeyChainRepository keyChain = new KeyChainRepository(RuntimeEnvironment.getApplication());
        // The four longs are distinct (1000 to 4000), so reading back the third and fourth shows
        // they are not swapped.
        Plant plant = new Plant(PLANT, "Plant", "rnd", 0, "ok", 1000L, 2000L, 3000L, 4000L,
                Arrays.<MobileCredential>asList(key("G1", true), key("G2", false)));

        assertTrue(io(() -> keyChain.storePlant(plant)));
        Plant read = io(() -> keyChain.getPlant(PLANT));
        assertEquals("Plant", read.getPlantName());
        assertEquals(3000L, read.getValidityEnd());
        assertEquals(4000L, read.getValidationEnd());
        assertEquals(2, read.getMobileCredentials().size());
        assertEquals(1, io(() -> keyChain.getPlants()).size());

        MobileCredential g1 = io(() -> keyChain.getMobileCredential("G1"));
        assertEquals(PLANT, g1.getPlantAddress());
        assertEquals("Door G1", g1.getGateName());
        assertEquals("LOCK", g1.getGateType());
        assertTrue(g1.isEmergency());
        assertFalse(g1.isAlwaysOpen());
        assertTrue(g1.isOpenOnPrivacy());
        assertTrue(g1.isResetOwnership());
        assertEquals("0a0b0c", g1.getKeyRawData());
        // An unknown gate uid gives null, not an exception.
        assertNull(io(() -> keyChain.getMobileCredential("G9")));
        assertTrue(io(() -> keyChain.deleteMobileCredential("G2")));
        // After G2 is deleted only G1 is left for the plant.
        assertEquals(1, io(() -> keyChain.getMobileCredentials(PLANT)).size());

        assertTrue(io(() -> keyChain.storeLogHistory(PLANT, Arrays.asList(log(7, 1), log(8, 2)))));
        // An empty list stores nothing and returns false.
        assertFalse(io(() -> keyChain.storeLogHistory(PLANT, Collections.<LockLogRecord>emptyList())));
        // The gate is looked up as the string "8", which matches the record stored with integer
        // gate 8.
        List<LogLock> gate8 = io(() -> keyChain.getLogHistory(PLANT, "8"));
        assertEquals(1, gate8.size());
        assertEquals(2, gate8.get(0).getCopyNumber());
        assertEquals(86408, gate8.get(0).getEventDateSeconds());
        // The stored date equals what LockLogEventDate makes from the same seconds.
        assertEquals(new LockLogEventDate(86408).getDate(), gate8.get(0).getEventDate());

        // Deleting the plant takes its keys (foreign-key cascade) and leaves its logs.
        assertTrue(io(() -> keyChain.deletePlant(PLANT)));
        assertNull(io(() -> keyChain.getPlant(PLANT)));
        assertTrue(io(() -> keyChain.getMobileCredentials()).isEmpty());
        assertFalse(io(() -> keyChain.deleteAllMobileCredentials(PLANT)));
        // Both log records outlive the plant's deletion.
        assertEquals(2, io(() -> keyChain.getLogHistory()).size());
        assertTrue(io(() -> keyChain.deleteLogHistory(PLANT)));
        assertFalse(io(() -> keyChain.deleteAllLogHistory()));
        // Reset reports true even though every table is already empty.
        assertTrue(io(() -> keyChain.resetKeychain()));
    }
}
