/*
 * Declares the storage contract for plants, their mobile credentials and lock log history, keyed
 * by plant address or gate UID. Store and delete calls report their outcome as a boolean, and log
 * history can be read whole, per plant, or per plant and gate.
 */
package com.valmerel.v364coresdk.core.keychain;

import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogRecord;

import java.util.List;

public interface IKeyChain {

    List<Plant> getPlants();

    Plant getPlant(String plantAddress);

    boolean storePlant(Plant plant);

    boolean deletePlant(String plantAddress);

    List<MobileCredential> getMobileCredentials();

    List<MobileCredential> getMobileCredentials(String plantAddress);

    MobileCredential getMobileCredential(String gateUid);

    boolean storeMobileCredential(MobileCredential mobileCredential);

    boolean deleteMobileCredential(String gateUid);

    boolean deleteAllMobileCredentials(String plantAddress);

    List<LogLock> getLogHistory();

    List<LogLock> getLogHistory(String plantAddress);

    List<LogLock> getLogHistory(String plantAddress, String gateUid);

    /**
     * Takes decoded LockLogRecord entries for one plant, while the getters return LogLock, so
     * turning one type into the other is left to the implementation.
     */
    boolean storeLogHistory(String plantAddress, List<LockLogRecord> logHistory);

    boolean deleteAllLogHistory();

    boolean deleteLogHistory(String gateUid);

    boolean resetKeychain();
}
