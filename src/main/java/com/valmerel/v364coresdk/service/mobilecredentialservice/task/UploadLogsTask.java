/*
 * Sends the stored lock log history of one plant address to the platform and clears it on success.
 * The constructor resolves the V364 instance for the address. call reads the history from the
 * keychain, uploads it in one logAppendMobileAccess request, and deletes the history only when the
 * platform accepts it.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.task;

import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.core.keychain.LogLock;
import com.valmerel.v364coresdk.core.platformservice.PlatformException;
import com.valmerel.v364coresdk.core.platformservice.model.response.LogAppendMobileAccessResponse;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.model.v364.V364Factory;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialException;

import java.util.List;
import java.util.concurrent.Callable;

public class UploadLogsTask implements Callable<Void> {
    private IKeyChain keyChain;
    private V364 v364;
    private String address;

    public UploadLogsTask(
            IKeyChain keyChain,
            V364Factory v364Factory,
            String addressBase
    ) throws PlatformException {
        this.keyChain = keyChain;
        this.address = addressBase;
        // A PlatformException from the factory surfaces here, at construction, not in call.
        this.v364 = v364Factory.getV364(addressBase);
    }

    @Override
    public Void call() throws Exception {
        List<LogLock> logEntries = this.keyChain.getLogHistory(this.address);
        // An empty history makes no platform call and counts as success.
        if (logEntries.size() == 0) {
            return null;
        }

        LogAppendMobileAccessResponse response = this.v364.getiPlarformApi().logAppendMobileAccess(logEntries);

        // Only resCode exactly 0 counts as success; any other value, positive ones included, keeps
        // the history for a later attempt and throws with the code in the message.
        if (response.getResCode() == 0) {
            this.keyChain.deleteLogHistory(this.address);
        } else {
            throw new MobileCredentialException(MobileCredentialErrorCode.UPLOADING_LOG_FAILED, "Atlas resCode " + response.getResCode());
        }

        return null;
    }
}
