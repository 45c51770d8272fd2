/*
 * Enrolls or reuses a mobile credential for one platform address and replaces the plant stored for
 * that address in the keychain. The constructor resolves a V364 instance from the factory. call
 * passes that instance's address to refreshCredentials. refreshCredentials picks between a stored
 * RND and a fresh enrollment, fetches the key list with the RND, maps each key through keyMapper,
 * then deletes the old credentials and stores a new Plant. Negative platform resCodes and a failed
 * store become MobileCredentialException.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.task;

import com.valmerel.v364coresdk.ContextException;
import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.core.keychain.MobileCredential;
import com.valmerel.v364coresdk.core.keychain.Plant;
import com.valmerel.v364coresdk.core.platformservice.IMobileCredentialKeyMapper;
import com.valmerel.v364coresdk.core.platformservice.PlatformException;
import com.valmerel.v364coresdk.core.platformservice.model.MobileKey;
import com.valmerel.v364coresdk.core.platformservice.model.response.CredentialRequestResponse;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.model.v364.V364Factory;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialException;
import com.valmerel.v364coresdk.service.model.IUserIdentity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RefreshCredentialsTask implements Callable<Void> {
    private IKeyChain keyChain;
    private IMobileCredentialKeyMapper keyMapper;
    private V364 v364;
    private IUserIdentity userIdentity;
    private String plantName;
    private String invitationCode;
    /**
     * Platform resCodes mapped to specific invitation errors; every other negative resCode maps to
     * REFRESHING_CREDENTIAL_FAILED.
     */
    private final int INVITATION_CODE_NOT_VALID_RESCODE = -790;
    private final int INVITATION_CODE_ALREADY_USED_RESCODE = -791;

    public RefreshCredentialsTask(
            IKeyChain keyChain,
            IMobileCredentialKeyMapper keyMapper,
            V364Factory v364Factory,
            String addressBase,
            IUserIdentity userIdentity,
            String plantName,
            String invitationCode
    ) throws PlatformException {
        this.keyChain = keyChain;
        this.keyMapper = keyMapper;
        // The V364 instance is resolved once here, so a PlatformException from the factory
        // surfaces when the task is built, before call runs; the addressBase argument itself is
        // not kept.
        this.v364 = v364Factory.getV364(addressBase);
        this.userIdentity = userIdentity;
        this.plantName = plantName;
        this.invitationCode = invitationCode;
    }

    @Override
    public Void call() throws Exception {
        Void result;
        try {
            // The address used everywhere below comes from the V364 platform service. Only
            // PlatformException is wrapped as ATLAS_ERROR, while ContextException and
            // MobileCredentialException propagate unchanged.
            result = this.refreshCredentials(v364.getiPlatformService().getAddressBase(), plantName, invitationCode);
        } catch (PlatformException e) {
            throw new MobileCredentialException(MobileCredentialErrorCode.ATLAS_ERROR, e.getMessage());
        }
        return result;
    }

    private Void refreshCredentials(String addressBase, String plantName, String invitationCode) throws PlatformException, ContextException, MobileCredentialException {
        CredentialRequestResponse response = null;
        String rndCredential = null;

        // The stored plant is looked up by the same platform address that is later used for
        // enrollment, key fetching, deletion and storage.
        Plant previousPlant = keyChain.getPlant(v364.getiPlatformService().getAddressBase());

        // SI le plant et le rnd existent (et qu'on n'a pas d'invitationCode) --> on reprend le RND, sinon INSCRIPTION INIT mkey
        if (previousPlant != null && previousPlant.getRndCredential() != null && invitationCode == null) {
            // recup le RND dans le keyStore
            rndCredential = previousPlant.getRndCredential();
        } else {
            // sinon inscription
            if (invitationCode == null) {
                // sans invitation code
                response = v364.getiPlarformApi().enrollUUID(userIdentity.getMobileCredentialUUID(), addressBase);
            } else {
                // avec invitation code
                response = v364.getiPlarformApi().enrollInvitation(userIdentity.getMobileCredentialUUID(), addressBase, invitationCode);
            }

            // SI le resCode est OK :
            if (response.getResCode() >= 0) {
                // on recupere le RND
                rndCredential = response.getRndCredential();
            }
        }

        // SI rnd existe --> GET la key
        if (rndCredential != null) {
            // Both branches meet here. Whenever an RND is known, response becomes the keychain
            // response. Otherwise it stays the failed enrollment response, whose negative resCode
            // is handled below. Example: enrollInvitation returns -791, no RND is set, and
            // INVITATION_CODE_ALREADY_USED is thrown.
            response = v364.getiPlarformApi().getMobileCredentialKeychain(userIdentity.getMobileCredentialUUID(), addressBase, rndCredential);
        }

        // SI le resCode est en erreur :
        if (response.getResCode() < 0) {
            // le mapping des erreurs
            if (response.getResCode() == INVITATION_CODE_NOT_VALID_RESCODE) {
                throw new MobileCredentialException(MobileCredentialErrorCode.INVITATION_CODE_NOT_VALID, response.getMessage());
            } else if (response.getResCode() == INVITATION_CODE_ALREADY_USED_RESCODE) {
                throw new MobileCredentialException(MobileCredentialErrorCode.INVITATION_CODE_ALREADY_USED, response.getMessage());
            } else {
                throw new MobileCredentialException(MobileCredentialErrorCode.REFRESHING_CREDENTIAL_FAILED, response.getMessage());
            }
        }

        // Every platform key is mapped before anything is deleted, so an exception from mapKey
        // leaves the stored credentials untouched.
        List<MobileCredential> keys = new ArrayList<>();
        for (MobileKey mobileKey : response.getMobileKeys()) {
            keys.add(keyMapper.mapKey(addressBase, mobileKey));
        }

        /*
           Si pas d'erreur :
           On garde RND, key, validité, validationEnd et timestamp
        */
        // On supprime les données de la key
        keyChain.deleteAllMobileCredentials(addressBase);

        // Missing dates are stored as 0 rather than null; timestamp records when this refresh was
        // saved.
        long timestamp = System.currentTimeMillis();
        long validityStart = response.getValidityStart() == null ? 0 : response.getValidityStart().getTime();
        long validityEnd = response.getValidityEnd() == null ? 0 : response.getValidityEnd().getTime();
        long validationEnd = response.getValidationEnd() == null ? 0 : response.getValidationEnd().getTime();

        // The RND, resCode and details stored come from the final response, which is the keychain
        // fetch whenever an RND was known.
        Plant plant = new Plant(
                addressBase,
                plantName,
                response.getRndCredential(),
                response.getResCode(),
                response.getResultDetails(),
                timestamp,
                validityStart,
                validityEnd,
                validationEnd,
                keys
        );

        // Et on sauvegarde les nouvelles infos de la key
        boolean resStored = keyChain.storePlant(plant);
        // A false result from storePlant is reported as a failed refresh, even though the platform
        // calls succeeded.
        if (!resStored) {
            throw new MobileCredentialException(MobileCredentialErrorCode.REFRESHING_CREDENTIAL_FAILED, "Error: Fail store data in keychain");
        }
        return null;
    }
}
