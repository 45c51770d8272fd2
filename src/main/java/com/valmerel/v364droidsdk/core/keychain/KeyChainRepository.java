package com.valmerel.v364droidsdk.core.keychain;

import android.content.Context;

import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.core.keychain.LogLock;
import com.valmerel.v364coresdk.core.keychain.MobileCredential;
import com.valmerel.v364coresdk.core.keychain.Plant;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogRecord;
import com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileKey;

import java.util.List;

/**
 * A repository used to manage a Room Database and provide access to the DAO methods and the entities for
 * Plants, Mobile Credentials and Lock Logs
 */
public class KeyChainRepository implements IKeyChain {
    /**
     * This stays null when getInstance returns null, and every method below then throws
     * NullPointerException.
     */
    private IKeyChainDao keyChainDao;

    public KeyChainRepository(Context context) {
        KeyChainDatabase db = KeyChainDatabase.getInstance(context);
        if (db != null) {
            keyChainDao = db.keyChainDao();
        }
    }

    /**
     * Salva sul key chain la credenziale mobile indicata
     *
     * @param mobileCredential credenziale da salvare
     * @return true se salvato correttamente, false altrimenti
     */
    @Override
    public boolean storeMobileCredential(MobileCredential mobileCredential) {
        // A non-zero row id from the insert counts as success.
        return(keyChainDao.storeMobileKey(new DroidMobileKey(mobileCredential)) != 0);
    }

    /**
     * Restituisce la credenziale salvata
     *
     * @param gateUid univoco del lock di cui è nota la credenziale
     * @return la credenziale in formato {@link MobileCredential} oppure null se non trovata
     */
    @Override
    public MobileCredential getMobileCredential(String gateUid) {
        // The stored DroidMobileKey is returned as it is, or null when no row has this key.
        return keyChainDao.getMobileKey(gateUid);
    }

    /**
     * Elimina dal key chain la credenziale con l'univoco indicato
     *
     * @param uid univoco della credenziale da eliminare
     * @return true se eliminata correttamente, false altrimenti
     */
    @Override
    public boolean deleteMobileCredential(String uid) {
        return (keyChainDao.deleteMobileKey(uid) != 0);
    }

    /**
     * Elimina tutte le credenziali salvate sull'impianto
     *
     * @param plantAddress indirizzo dell'impianto
     */
    @Override
    public boolean deleteAllMobileCredentials(String plantAddress) {
        // Returns false when the plant had no credentials, because nothing was deleted.
        return (keyChainDao.deleteAllMobileKeys(plantAddress) != 0);
    }

    /**
     * Retituisce le credenziali Mobili salvate sull'impianto indicato
     *
     * @param plantAddress indirizzo dell'impianto di cui si richiedono le credenziali
     * @return list di {@link MobileCredential} salvate oppure una lista vuota se non sono
     * state ancora memorizzate credenziali per l'impianto indicato
     */
    @Override
    public List<MobileCredential> getMobileCredentials(String plantAddress) {
        List<DroidMobileKey> droidMobileKeys = keyChainDao.getMobileKeys(plantAddress);
        return keyChainDao.toMobileKeyList(droidMobileKeys);
    }

    /**
     * Restituisce le credenziali salvate su tutti gli impianti
     */
    @Override
    public List<MobileCredential> getMobileCredentials() {
        List<DroidMobileKey> droidMobileKeys = keyChainDao.getMobileKeys();
        return keyChainDao.toMobileKeyList(droidMobileKeys);
    }

    /**
     * Salva i dati dell'impianto e le credenziali mobili ad esso associate
     *
     * @return true se salvato correttamente, false altrimenti
     */
    @Override
    public boolean storePlant(Plant plant) {
        // The DAO returns the plant's row id when there are no keys, and otherwise the key count.
        // Either one is non-zero on success.
        return (keyChainDao.storePlant(plant) != 0);
    }

    /**
     * Elimina l'impianto salvato e tutte le credenziali ad esso associate
     *
     * @param plantAddress indirizzo dell'impianto da eliminare
     */
    @Override
    public boolean deletePlant(String plantAddress) {
        // Its mobile credentials are removed by the foreign-key cascade. Its lock logs are not
        // touched.
        return (keyChainDao.deletePlant(plantAddress) != 0);
    }

    /**
     * Restituisce tutti gli impianti salvati
     */
    @Override
    public List<Plant> getPlants() {
        return keyChainDao.getPlants();
    }

    /**
     * Restituisce l'impianto richiesto
     *
     * @param plantAddress indirizzo dell'impianto richiesto
     * @return {@link Plant} oppure null se non trovato
     */
    @Override
    public Plant getPlant(String plantAddress) {
        return keyChainDao.getPlant(plantAddress);
    }

    @Override
    public List<LogLock> getLogHistory() {
        List<DroidLogLock> droidLogLockHistory = keyChainDao.getLogs();
        return keyChainDao.toHistoryRecord(droidLogLockHistory);
    }

    @Override
    public List<LogLock> getLogHistory(String plantAddress) {
        List<DroidLogLock> droidLogLockHistory = keyChainDao.getLogs(plantAddress);
        return keyChainDao.toHistoryRecord(droidLogLockHistory);
    }

    @Override
    public List<LogLock> getLogHistory(String plantAddress, String gateUidKey) {
        List<DroidLogLock> droidLogLockHistory = keyChainDao.getLogs(plantAddress, gateUidKey);
        return keyChainDao.toHistoryRecord(droidLogLockHistory);
    }

    /**
     * Memorizza i log di apertura dei lock dell'impianto
     */
    @Override
    public boolean storeLogHistory(String plantAddress, List<LockLogRecord> lockLogHistory) {
        // An empty list stores nothing and returns false.
        return (keyChainDao.storeLogsLock(plantAddress, lockLogHistory) != 0);
    }

    @Override
    public boolean deleteLogHistory(String plantAddress) {
        // Returns false when the plant had no logs.
        return (keyChainDao.deleteLogs(plantAddress) != 0);
    }

    /**
     * Deletes the lock logs of all plants
     */
    @Override
    public boolean deleteAllLogHistory() {
        // Returns false when the table was already empty.
        return (keyChainDao.deleteAllLogs() != 0);
    }

    /**
     * Reset the keyChain
     * @return always true
     */
    @Override
    public boolean resetKeychain() {
        // Always true, even when nothing was deleted.
        return (keyChainDao.resetKeychain());
    }

}
