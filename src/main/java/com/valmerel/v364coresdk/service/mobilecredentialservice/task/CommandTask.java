/*
 * Runs one command against a connected lock as a Callable. It builds the request from keychain
 * data and the user identity, sends it, stores the returned log records, then disconnects. The
 * constructor narrows the interface arguments to the concrete lock and scan-info classes, which
 * the rest of the task depends on. Every path through execCommand tries to disconnect the lock,
 * and failures reach the caller as a MobileCredentialException.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.task;

import com.valmerel.v364coresdk.ContextException;
import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.core.keychain.MobileCredential;
import com.valmerel.v364coresdk.core.keychain.Plant;
import com.valmerel.v364coresdk.model.btproduct.lock.LockCommand;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.LockRequestCodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockCredentialId;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockMobileUID;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockRandomValue;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockRequest;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogRecord;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockResponse;
import com.valmerel.v364coresdk.model.btproduct.lock.iseolock.IseoLock;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialException;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILock;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogRecord;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.scanservice.model.IMobileCredentialScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.impl.MobileCredentialScanInfo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class CommandTask implements Callable<LockResponse> {

    /**
     * Source of the plant, the mobile credential and the log storage; it is read while the request
     * is built and written when logs are saved.
     */
    private IKeyChain keyChain;
    private IUserIdentity userIdentity;

    private IseoLock lock;
    /**
     * Supplies the plant address, which is used both to find the plant and to key the stored logs.
     */
    private MobileCredentialScanInfo credentialScanInfo;
    private LockCommand command;

    /**
     * Throws GENERIC_ERROR when the lock or scan info is not the expected concrete class, before
     * any field other than keyChain and userIdentity is set; the command itself is not checked.
     */
    public CommandTask(IKeyChain keyChain, IUserIdentity userIdentity, ILock lock, IMobileCredentialScanInfo credentialScanInfo, LockCommand command) throws MobileCredentialException {
        this.keyChain = keyChain;
        this.userIdentity = userIdentity;

        if (lock instanceof IseoLock) {
            this.lock = (IseoLock) lock;
        } else {
            throw new MobileCredentialException(MobileCredentialErrorCode.GENERIC_ERROR, "ILock class is not correct");
        }

        if (credentialScanInfo instanceof MobileCredentialScanInfo) {
            this.credentialScanInfo = (MobileCredentialScanInfo) credentialScanInfo;
        } else {
            throw new MobileCredentialException(MobileCredentialErrorCode.GENERIC_ERROR, "IMobileCredentialScanInfo class is not correct");
        }

        this.command = command;
    }

    @Override
    public LockResponse call() throws Exception {
        return execCommand(command);
    }

    /**
     * Builds the request bytes before sending, so a missing plant or credential fails without any
     * traffic to the lock. The logs are saved before the disconnect so they are kept even if the
     * disconnect fails.
     */
    private LockResponse execCommand(LockCommand command) throws MobileCredentialException {
        try {
            byte[] lockRequestData = createLockRequestData();

            // -- send the request and receive the answer
            LockResponse lockResponse = lock.sendCommand(command, lockRequestData);

            // --- store logs
            saveLogs(lockResponse);

            // If this disconnect throws, the generic catch below disconnects again quietly and
            // reports GENERIC_ERROR, so the response that was already received is not returned.
            lock.disconnect();

            return lockResponse;
        }
        catch (MobileCredentialException e) {
            // Rethrows unchanged so the original error code, such as CREDENTIAL_NOT_FOUND, reaches
            // the caller.
            disconnectQuietly();
            throw e;
        } catch (Exception e) {
            // Any other exception keeps only its message and is reported as GENERIC_ERROR.
            disconnectQuietly();
            throw new MobileCredentialException(MobileCredentialErrorCode.GENERIC_ERROR, e.getMessage());
        }
    }

    /**
     * Swallows disconnect errors so that the exception already being handled is the one
     * propagated.
     */
    private void disconnectQuietly() {
        try {
            lock.disconnect();
        } catch (Exception e) {
        }
    }

    /**
     * Copies the records into a list of the concrete record type and hands them to the keychain.
     * Any exception, including a failed cast or a storage error, is swallowed, so a logging
     * problem never fails a command that reached the lock.
     */
    private void saveLogs(LockResponse response) {

        try {
            ArrayList<LockLogRecord> lockLogRecords = new ArrayList<>();
            for (ILockLogRecord recordLog : response.getLogRecords()) {
                // Each record must be a LockLogRecord, or the cast throws and none of this
                // response's logs are stored.
                lockLogRecords.add((LockLogRecord) recordLog);
            }

            // --- store logs
            keyChain.storeLogHistory(credentialScanInfo.getPlantAddress(), lockLogRecords);
        } catch (Exception e) {
        }
    }

    /**
     * Collects three inputs in order: the plant by scan address, its random credential string, and
     * the mobile credential by lock name. Each null gives CREDENTIAL_NOT_FOUND with the same
     * message, so the message does not show which lookup failed.
     */
    private byte[] createLockRequestData() throws MobileCredentialException {
        try {
            //-- get plant object from keychain
            Plant plant = keyChain.getPlant(credentialScanInfo.getPlantAddress());
            if (plant == null) {
                throw new MobileCredentialException(MobileCredentialErrorCode.CREDENTIAL_NOT_FOUND, "Credential is not valid");
            }

            //-- get random credential string from plant
            String rndCredential = plant.getRndCredential();
            if (rndCredential == null) {
                throw new MobileCredentialException(MobileCredentialErrorCode.CREDENTIAL_NOT_FOUND, "Credential is not valid");
            }

            //-- get mobile credential object from key chain
            MobileCredential mobileCredential = keyChain.getMobileCredential(lock.getLockName());
            if (mobileCredential == null) {
                throw new MobileCredentialException(MobileCredentialErrorCode.CREDENTIAL_NOT_FOUND, "Credential is not valid");
            }

            LockMobileUID lockMobileUID = new LockMobileUID(userIdentity.getMobileCredentialUUID());
            // Only the first half of the random string is sent; with length 32, substring(0, 16)
            // keeps 16 characters, with length 33 integer division still keeps 16, and an empty
            // string gives an empty value.
            LockRandomValue lockRandomValue = new LockRandomValue(rndCredential.substring(0, rndCredential.length() / 2));
            LockCredentialId lockCredentialId = new LockCredentialId(mobileCredential.getKeyRawData());

            // The fourth request field is left null.
            LockRequest lockRequest = new LockRequest(lockMobileUID, lockRandomValue, lockCredentialId, null);
            byte[] lockRequestData = LockRequestCodec.encode(lockRequest);

            return lockRequestData;
        } catch (ContextException | LockCodecException e) {
            throw new MobileCredentialException(MobileCredentialErrorCode.GENERIC_ERROR, e.getMessage());
        }
    }
}
