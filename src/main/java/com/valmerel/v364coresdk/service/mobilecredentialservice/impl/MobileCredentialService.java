/*
 * Implements the mobile credential service by wrapping each operation in a task object, running it
 * on one of three single-thread executors and blocking on the future, so every public call is
 * synchronous. Credential refreshes share one executor. Keychain reads, deletes, log uploads, lock
 * connection and the HTTPS check share a second, and lock commands run on a third, so calls of one
 * kind are serialized while different kinds may overlap. Nothing here assigns the protected
 * collaborators, so subclasses are expected to set them. tryTask turns every failure into a
 * MobileCredentialException, which several getters then reduce to null or false.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.impl;

import com.valmerel.soap.Soap;
import com.valmerel.v364coresdk.ContextException;
import com.valmerel.v364coresdk.core.bluethooth.BtleV364DeviceFactory;
import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.core.platformservice.IMobileCredentialKeyMapper;
import com.valmerel.v364coresdk.model.btproduct.BTProductFactory;
import com.valmerel.v364coresdk.model.btproduct.lock.LockCommand;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockResponse;
import com.valmerel.v364coresdk.model.btproduct.lock.iseolock.IseoLock;
import com.valmerel.v364coresdk.model.v364.V364Factory;
import com.valmerel.v364coresdk.service.mobilecredentialservice.IMobileCredentialService;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialException;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILock;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockResponse;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.IMobileCredentialsInfo;
import com.valmerel.v364coresdk.service.mobilecredentialservice.task.CommandTask;
import com.valmerel.v364coresdk.service.mobilecredentialservice.task.DeleteAllCredentialsTask;
import com.valmerel.v364coresdk.service.mobilecredentialservice.task.DeleteCredentialsTask;
import com.valmerel.v364coresdk.service.mobilecredentialservice.task.GetAllCredentialsTask;
import com.valmerel.v364coresdk.service.mobilecredentialservice.task.GetCredentialsTask;
import com.valmerel.v364coresdk.service.mobilecredentialservice.task.IsHttpsTask;
import com.valmerel.v364coresdk.service.mobilecredentialservice.task.LockConnectTask;
import com.valmerel.v364coresdk.service.mobilecredentialservice.task.RefreshAllCredentialsTask;
import com.valmerel.v364coresdk.service.mobilecredentialservice.task.RefreshCredentialsTask;
import com.valmerel.v364coresdk.service.mobilecredentialservice.task.UploadAllLogsTask;
import com.valmerel.v364coresdk.service.mobilecredentialservice.task.UploadLogsTask;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.scanservice.exception.ScanManagerException;
import com.valmerel.v364coresdk.service.scanservice.impl.BTScanManagerService;
import com.valmerel.v364coresdk.service.scanservice.model.ILockScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.IMobileCredentialScanInfo;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MobileCredentialService implements IMobileCredentialService {

    /**
     * Single worker for credential refreshes; a refresh submitted while another is running waits
     * in the queue.
     */
    private ExecutorService httpExecutor = Executors.newSingleThreadExecutor();
    /**
     * Single worker shared by keychain access, log uploads, lock connection and the HTTPS check,
     * so none of these run concurrently with each other.
     */
    private ExecutorService keyChainExecutor = Executors.newSingleThreadExecutor();
    /**
     * Single worker for lock commands, so commands are sent one at a time in submission order.
     */
    private ExecutorService commandExecutor = Executors.newSingleThreadExecutor();

    /**
     * Returned by getUserIdentity and handed to the refresh and command tasks.
     */
    protected IUserIdentity userIdentity;

    protected IKeyChain keyChain;
    protected V364Factory v364Factory;
    protected IMobileCredentialKeyMapper iMobileCredentialKeyMapper;

    protected BTScanManagerService scanManagerService;
    protected BTProductFactory btProductFactory;

    @Override
    public IUserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Override
    public void refreshMobileCredential(String invitationCode, String encodePem) throws MobileCredentialException {
        tryTask(() -> httpExecutor.submit(new RefreshCredentialsTask(
                keyChain, iMobileCredentialKeyMapper, v364Factory, invitationCode, getUserIdentity(),encodePem,null)).get());
    }

    @Override
    public void refreshMobileCredential(String invitationCode,String encodePem,String TCPUrl) throws MobileCredentialException {
        tryTask(() -> httpExecutor.submit(new RefreshCredentialsTask(
                keyChain, iMobileCredentialKeyMapper, v364Factory, invitationCode, getUserIdentity(), encodePem,TCPUrl)).get());
    }

    @Override
    public void refreshAllMobileCredentials() throws MobileCredentialException {
        tryTask(() -> httpExecutor.submit(new RefreshAllCredentialsTask(keyChain, iMobileCredentialKeyMapper, v364Factory, getUserIdentity())).get());
    }

    @Override
    public void deleteCredentials(String lockId) throws MobileCredentialException {
        // The lambda returns null only because Callable needs a value; get() still waits for the
        // delete to finish before returning.
        tryTask(() -> {
            keyChainExecutor.submit(new DeleteCredentialsTask(keyChain, lockId)).get();
            return null;
        });
    }

    @Override
    public void deleteAllCredentials() throws MobileCredentialException {
        tryTask(() -> {
            keyChainExecutor.submit(new DeleteAllCredentialsTask(keyChain)).get();
            return null;
        });
    }

    @Override
    public void uploadLogs(String lockId) throws MobileCredentialException {
        tryTask(() -> {
            keyChainExecutor.submit(new UploadLogsTask(keyChain, v364Factory, lockId)).get();
            return null;
        });
    }

    @Override
    public void uploadAllLogs() throws MobileCredentialException {
        tryTask(() -> {
            keyChainExecutor.submit(new UploadAllLogsTask(keyChain, v364Factory)).get();
            return null;
        });
    }

    @Override
    public Map<String, IMobileCredentialsInfo> getMobileCredentials() {
        // Any failure is swallowed and reported as null, so the error code is lost to the caller.
        try {
            return tryTask(() -> keyChainExecutor.submit(new GetAllCredentialsTask(keyChain)).get());
        } catch (MobileCredentialException e) {
            return null;
        }
    }

    @Override
    public IMobileCredentialsInfo getMobileCredentials(String lockId) {
        try {
            return tryTask(() -> keyChainExecutor.submit(new GetCredentialsTask(keyChain, lockId)).get());
        } catch (MobileCredentialException e) {
            return null;
        }
    }

    @Override
    public ILock connect(ILockScanInfo lock){

        // Scanning is stopped before connecting; if stopping fails, no connection is attempted and
        // null is returned.
        try {
            scanManagerService.stopScan();
        } catch (ScanManagerException e) { return null; }

        try {
            // getLockConnectTask runs on the calling thread inside the lambda, before anything is
            // submitted. Its precondition exceptions therefore reach tryTask directly and end up
            // as null here.
            return tryTask(() -> keyChainExecutor.submit(getLockConnectTask(lock)).get());
        } catch (MobileCredentialException e) {
            return null;
        }
    }

    /**
     * Checks preconditions in order: Bluetooth is enabled, the factory yields an IseoLock for the
     * scanned MAC address and name, and that lock is not already connected. The first failing
     * check throws with its own error code.
     */
    private LockConnectTask getLockConnectTask(ILockScanInfo lockInfo) throws MobileCredentialException, ScanManagerException {
        if(!scanManagerService.isBtleEnabled())
            throw new MobileCredentialException(MobileCredentialErrorCode.BT_NO_AVAILABLE, "BT OFF");
        IseoLock iseoLock = (IseoLock) btProductFactory.getBTProduct(BtleV364DeviceFactory.getInstance(),lockInfo.getMacAddress(),lockInfo.getLockName(),IseoLock.class);
        if(iseoLock == null)
            throw new MobileCredentialException(MobileCredentialErrorCode.LOCK_NOT_FOUND, "Device is not an Iseo Lock");
        if(iseoLock.isConnected())
            throw new MobileCredentialException(MobileCredentialErrorCode.CONNECTION_FAILED, "Device is already connected");
        return new LockConnectTask(iseoLock);
    }

    @Override
    public ILockResponse openLock(ILock lock, IMobileCredentialScanInfo credential) throws MobileCredentialException {
        return tryTask(() -> commandExecutor.submit(new CommandTask(keyChain, getUserIdentity(),lock, credential,LockCommand.OPEN)).get());
    }

    @Override
    public ILockResponse alwaysOpenLock(ILock lock, IMobileCredentialScanInfo credential,boolean activate) throws MobileCredentialException {
        // activate selects ALWAYS_OPEN_ON when true and ALWAYS_OPEN_OFF when false; emergencyLock
        // maps its flag the same way to EMERGENCY_ON or EMERGENCY_OFF.
        return tryTask(() -> commandExecutor.submit(
                new CommandTask(keyChain, getUserIdentity(),lock, credential,activate ? LockCommand.ALWAYS_OPEN_ON : LockCommand.ALWAYS_OPEN_OFF)
        ).get());
    }

    @Override
    public ILockResponse emergencyLock(ILock lock, IMobileCredentialScanInfo credential,boolean activate) throws MobileCredentialException {
        return tryTask(() -> commandExecutor.submit(
                new CommandTask(keyChain, getUserIdentity(),lock, credential, activate ? LockCommand.EMERGENCY_ON : LockCommand.EMERGENCY_OFF)
        ).get());
    }

    @Override
    public ILockResponse resetOwnershipLock(ILock lock, IMobileCredentialScanInfo credential) throws MobileCredentialException {
        return tryTask(() -> commandExecutor.submit(new CommandTask(keyChain, getUserIdentity(),lock, credential, LockCommand.RESET_OWNERSHIP)).get());
    }

    @Override
    public boolean isHttps(String TCPUrl) {
        try {
            // Runs on the keychain executor, so it waits behind any queued keychain or log work;
            // any failure yields false.
            return tryTask(() -> keyChainExecutor.submit(new IsHttpsTask(TCPUrl)).get());
        } catch (MobileCredentialException e) {
            return false;
        }
    }

    @Override
    public String validateUrl(String url) {
        // Runs on the calling thread, with no executor and no error wrapping.
        return Soap.validateUrl(url);
    }

    /**
     * Runs the callable on the calling thread and normalizes failures. A MobileCredentialException
     * passes through unchanged, and one found as the cause of an ExecutionException is unwrapped.
     * ContextException becomes CONTEXT_ERROR, and anything else becomes GENERIC_ERROR with the
     * original message.
     */
    private <T> T tryTask(Callable<T> task) throws MobileCredentialException {
        try{
            return task.call();
        }catch (MobileCredentialException e){
            throw e;
        }catch (InterruptedException | ExecutionException e){
            // If a task throws CONNECTION_FAILED inside an executor, it arrives as an
            // ExecutionException whose cause is that exception, so the caller still sees
            // CONNECTION_FAILED. An InterruptedException has no such cause and becomes
            // GENERIC_ERROR.
            if(e.getCause() instanceof MobileCredentialException)
                throw (MobileCredentialException)e.getCause();
            throw new MobileCredentialException(MobileCredentialErrorCode.GENERIC_ERROR, e.getMessage());
        } catch (ContextException e) {
            throw new MobileCredentialException(MobileCredentialErrorCode.CONTEXT_ERROR, e.getMessage());
        } catch (Exception e) {
            throw new MobileCredentialException(MobileCredentialErrorCode.GENERIC_ERROR, e.getMessage());
        }
    }

}
