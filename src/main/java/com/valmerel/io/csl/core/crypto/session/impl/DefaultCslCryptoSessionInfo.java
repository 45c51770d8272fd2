/*
 * Immutable record of a crypto session's parameters: the crypto system in use, a creation
 * timestamp, and the local and remote public key bytes. The short constructor delegates with
 * UBytes.EMPTY for both keys. The has methods report a key as present when its byte length is
 * non-zero.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;

public class DefaultCslCryptoSessionInfo extends AbstractSimplePojo implements ICslCryptoSessionInfo {

    protected final CslCryptoSystemID cryptoSystemID;
    /**
     * Stored as given with no range check, so any long value is accepted, including zero or a
     * negative one.
     */
    protected final long creationTs;
    protected final UBytes localPublicKeyData;
    protected final UBytes remotePublicKeyData;

    public DefaultCslCryptoSessionInfo(CslCryptoSystemID cryptoSystemID, long creationTs) throws IllegalArgumentException {
        this(cryptoSystemID, creationTs, UBytes.EMPTY, UBytes.EMPTY);
    }

    /**
     * The system ID and both key arrays must be non-null, so an absent key is passed as
     * UBytes.EMPTY instead of null.
     */
    public DefaultCslCryptoSessionInfo(CslCryptoSystemID cryptoSystemID, long creationTs, UBytes localPublicKeyData, UBytes remotePublicKeyData)
            throws IllegalArgumentException {
        super();

        ArgUtils.assertNotNull(cryptoSystemID);
        ArgUtils.assertNotNull(localPublicKeyData);
        ArgUtils.assertNotNull(remotePublicKeyData);

        this.cryptoSystemID = cryptoSystemID;
        this.creationTs = creationTs;
        this.localPublicKeyData = localPublicKeyData;
        this.remotePublicKeyData = remotePublicKeyData;
    }

    @Override
    public long getCreationTs() {
        return this.creationTs;
    }

    @Override
    public CslCryptoSystemID getCryptoSystemId() {
        return this.cryptoSystemID;
    }

    @Override
    public boolean hasLocalPublicKeyData() {
        // Presence depends on length alone, so a key of one byte or more counts as present
        // whatever its content.
        return this.localPublicKeyData.length() != 0;
    }

    @Override
    public UBytes getLocalPublicKeyData() {
        return this.localPublicKeyData;
    }

    @Override
    public boolean hasRemotePublicKeyData() {
        return this.remotePublicKeyData.length() != 0;
    }

    @Override
    public UBytes getRemotePublicKeyData() {
        return this.remotePublicKeyData;
    }

}
