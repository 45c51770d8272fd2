/*
 * Holds a credential identifier as a hex string, converting it to raw bytes on read and from raw
 * bytes on set through Apache Commons Codec Hex.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class LockCredentialId {

    private String id;

    public LockCredentialId() {
    }

    public LockCredentialId(String id) {
        this.id = id;
    }

    public LockCredentialId(byte[] id) {
        setId(id);
    }

    public String getId() {
        return this.id;
    }

    public byte[] getIdBytes() throws DecoderException {
        // A null id throws NullPointerException; odd-length or non-hex text throws
        // DecoderException.
        return Hex.decodeHex(id.toCharArray());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId(byte[] id) {
        this.id = Hex.encodeHexString(id);
    }
}
