/*
 * Keeps a random value as a hex string that can be set from text or raw bytes and decoded back to
 * bytes with Apache Commons Codec Hex.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class LockRandomValue {

    private String rndValue;

    public LockRandomValue() {
    }

    public LockRandomValue(String rndValue) {
        this.rndValue = rndValue;
    }

    public LockRandomValue(byte[] rndValue) {
        setRndValue(rndValue);
    }

    public String getRndValue() {
        return rndValue;
    }

    public void setRndValue(String rndValue) {
        this.rndValue = rndValue;
    }

    public byte[] getRndValueBytes() throws DecoderException {
        // A null value throws NullPointerException; odd-length or non-hex text throws
        // DecoderException.
        return Hex.decodeHex(rndValue.toCharArray());
    }

    /**
     * The parameter is named id, but it fills rndValue as two lowercase hex digits per byte.
     */
    public void setRndValue(byte[] id) {
        this.rndValue = Hex.encodeHexString(id);
    }
}
