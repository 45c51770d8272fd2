/*
 * Room data-access layer over three tables: plants, the mobile keys of each plant, and lock log
 * records. Room generates the abstract insert, query and delete methods, and the concrete methods
 * turn core model objects into Room entities on the way in and back on the way out. Storing a
 * plant inserts its row first and then its keys. Reading a plant rebuilds it by querying the keys
 * that share its address. Log records are stored with a plant address and returned as core log
 * objects.
 */
package com.valmerel.v364droidsdk.core.keychain;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.valmerel.v364coresdk.core.keychain.LogLock;
import com.valmerel.v364coresdk.core.keychain.MobileCredential;
import com.valmerel.v364coresdk.core.keychain.Plant;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogRecord;
import com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileKey;
import com.valmerel.v364droidsdk.core.keychain.model.DroidPlant;

import java.util.ArrayList;
import java.util.List;

@Dao
abstract class IKeyChainDao {

    // MobileCredentials
    @Insert
    abstract long storeMobileKey(DroidMobileKey mobileKey);

    @Insert
    abstract long[] storeMobileKeys(List<DroidMobileKey> mobileKeyList);

    @Query("SELECT * FROM mobile_key WHERE gateUidKey = :gateUidKey")
    abstract DroidMobileKey getMobileKey(String gateUidKey);

    @Query("DELETE FROM mobile_key WHERE gateUidKey = :gateUidKey")
    abstract int deleteMobileKey(String gateUidKey);

    /**
     * Returns the number of deleted rows; callers treat any nonzero count as success.
     */
    @Query("DELETE FROM mobile_key WHERE plantAddress = :plantAddress")
    abstract int deleteAllMobileKeys(String plantAddress);

    @Query("SELECT * FROM mobile_key WHERE plantAddress = :plantAddress")
    abstract List<DroidMobileKey> getMobileKeys(String plantAddress);

    @Query("SELECT * FROM mobile_key")
    abstract List<DroidMobileKey> getMobileKeys();

    /**
     * Only widens the element type: the entities go into a new list unchanged, which compiles
     * because each DroidMobileKey is a MobileCredential, and an empty input gives an empty list.
     */
    List<MobileCredential> toMobileKeyList(List<DroidMobileKey> droidMobileKeyList) {

        List<MobileCredential> mobCredList = new ArrayList<>(droidMobileKeyList);
        return mobCredList;
    }

    // Plants
    @Insert
    abstract long insertPlant(DroidPlant plant);

    long storePlant(Plant modelPlant) {
        // The plant row is inserted before its keys so that their plantAddress references an
        // existing plant; Room's insert returns the new row id.
        long rowInserted = insertPlant(new DroidPlant(
                modelPlant.getAddress(),
                modelPlant.getPlantName(),
                modelPlant.getRndCredential(),
                modelPlant.getResCode(),
                modelPlant.getResultDetails(),
                modelPlant.getLastUpdate(),
                modelPlant.getValidityStart(),
                modelPlant.getValidityEnd(),
                modelPlant.getValidationEnd()
        ));
        List<DroidMobileKey> listKeys = new ArrayList<>();
        for (MobileCredential key : modelPlant.getMobileCredentials()) {
            // Each credential of the plant must already be a DroidMobileKey; otherwise the cast
            // throws ClassCastException after the plant row has already been inserted.
            listKeys.add((DroidMobileKey) key);
        }
        // Keys are stored only when the plant insert returned a nonzero row id, and the result
        // then becomes the count of keys inserted. For example, a plant with three keys returns 3,
        // while a plant with none returns its own row id.
        if (rowInserted != 0 && listKeys.size() > 0) {
            rowInserted = storeMobileKeys(listKeys).length;
        }
        return rowInserted;
    }

    @Query("SELECT * FROM plant")
    abstract List<DroidPlant> loadPlants();

    /**
     * Loads every plant row, then runs one extra key query per plant to rebuild its credential
     * list.
     */
    List<Plant> getPlants() {
        List<DroidPlant> loadedPlants = loadPlants();
        List<Plant> modelsPlant = new ArrayList<>();
        for(DroidPlant droidPlant : loadedPlants) {
            modelsPlant.add(new Plant(
                    droidPlant.getAddress(),
                    droidPlant.getPlantName(),
                    droidPlant.getRndCredential(),
                    droidPlant.getResCode(),
                    droidPlant.getResultDetails(),
                    droidPlant.getLastUpdate(),
                    droidPlant.getValidityStart(),
                    droidPlant.getValidityEnd(),
                    droidPlant.getValidationEnd(),
                    toMobileKeyList(getMobileKeys(droidPlant.getAddress()))
            ));
        }
        return modelsPlant;
    }

    @Query("SELECT * FROM plant WHERE address = :address")
    abstract DroidPlant loadPlant(String address);

    /**
     * Returns null when no row has the address; otherwise it builds the plant the same way
     * getPlants does.
     */
    Plant getPlant(String plantAddress) {
        DroidPlant droidPlant = loadPlant(plantAddress);
        if (droidPlant != null) {

            return new Plant(
                    droidPlant.getAddress(),
                    droidPlant.getPlantName(),
                    droidPlant.getRndCredential(),
                    droidPlant.getResCode(),
                    droidPlant.getResultDetails(),
                    droidPlant.getLastUpdate(),
                    droidPlant.getValidityStart(),
                    droidPlant.getValidityEnd(),
                    droidPlant.getValidationEnd(),
                    toMobileKeyList(getMobileKeys(droidPlant.getAddress()))
            );
        }
        return null;
    }

    @Query("DELETE FROM plant WHERE address = :plantAddress")
    abstract int deletePlant(String plantAddress);

    @Query("DELETE FROM plant")
    abstract int deleteAllPlants();

    // Log History
    /**
     * Inserisce uno o più log lock nella table
     */
    @Insert
    abstract long[] insertLogHistory(List<DroidLogLock> logLockRecord);

    /**
     * Elimina tutti i Lock log
     */
    @Query("DELETE FROM log_lock")
    abstract int deleteAllLogs();

    @Query("SELECT * FROM log_lock")
    abstract List<DroidLogLock> getLogs();

    /**
     * Elimina tutti i log lock dell'impianto indicato
     */
    @Query("DELETE FROM log_lock WHERE plantAddress = :plantAddress")
    abstract int deleteLogs(String plantAddress);

    @Query("SELECT * FROM log_lock WHERE plantAddress = :plantAddress")
    abstract List<DroidLogLock> getLogs(String plantAddress);

    /**
     * The gate uid string is compared with the integer gateId column of log_lock.
     */
    @Query("SELECT * FROM log_lock WHERE plantAddress = :plantAddress AND gateId = :gateUid")
    abstract List<DroidLogLock> getLogs(String plantAddress, String gateUid);

    /**
     * Tags each record with the plant address and inserts them all together, returning how many
     * rows were inserted, so an empty list gives 0.
     */
    long storeLogsLock(String plantAddress, List<LockLogRecord> lockLogRecord) {
        List<DroidLogLock> droidLogLocks = new ArrayList<>();
        for (LockLogRecord lockLog:lockLogRecord) {
            droidLogLocks.add(new DroidLogLock(plantAddress,lockLog));
        }
        return insertLogHistory(droidLogLocks).length;
    }

    List<LogLock> toHistoryRecord(List<DroidLogLock> logLockRecords) {
        List<LogLock> model = new ArrayList<>();
        for (DroidLogLock droidLogLockRecord : logLockRecords) {
            // Each entity is returned as itself, cast to LogLock.
            model.add((LogLock)droidLogLockRecord);
        }
        return model;
    }

    /**
     * Deletes logs first and then plants; mobile keys go with their plants through the ON DELETE
     * CASCADE foreign key, and the result is true whatever the delete counts are.
     */
    boolean resetKeychain() {
        deleteAllLogs();
        deleteAllPlants();
        return true;
    }
}
