package com.valmerel.csr.cmd.Firmware;

/**
 * Upload handle returned by CsrFuInitUpload and sent back, as received, at the start of the
 * upload-block and apply payloads.
 */
public class CsrFuHandle {
    private byte[] fuHandle;

    public CsrFuHandle(byte[] fuHandle) {
        this.fuHandle = fuHandle;
    }

    public byte[] getFuHandle() {
        return fuHandle;
    }
}
