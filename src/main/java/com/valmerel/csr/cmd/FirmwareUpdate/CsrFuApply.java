/*
 * Builds and parses firmware-update command 0x40. The request payload is the handle bytes, sent
 * unchanged, from an earlier CsrFuInitUpload reply.
 */
package com.valmerel.csr.cmd.FirmwareUpdate;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Firmware.CsrFuHandle;

public class CsrFuApply extends CsrCmd {

    public CsrFuApply() {
        super();
        classId = CsrCmd.CsrClass.FIRMWARE_UPDATE;
        cmdId = 0x40;
    }

    /**
     * The handle must come from CsrFuInitUpload.parseResponse; no extra bytes are added around it.
     */
    public byte[] createRequest(CsrFuHandle handle) throws UnknownErrorException {
        byte[] payload = handle.getFuHandle();
        return doCreateRequestFrame(payload);
    }

    public byte[] parseResponse(byte[] response) throws IseoSDKException {
        return doCreateResponseFrame(response).getPayload().getData();
    }
}
