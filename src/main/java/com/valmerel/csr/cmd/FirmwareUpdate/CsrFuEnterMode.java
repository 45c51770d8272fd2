/*
 * Asks the device to switch run mode with firmware-update command 0x10. The request carries a
 * single byte.
 */
package com.valmerel.csr.cmd.FirmwareUpdate;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Firmware.CsrFuRunMode;

public class CsrFuEnterMode extends CsrCmd {

    public CsrFuEnterMode() {
        super();
        classId = CsrCmd.CsrClass.FIRMWARE_UPDATE;
        cmdId = 0x10;
    }

    public byte[] createRequest(CsrFuRunMode runMode) throws UnknownErrorException {
        byte[] payload = new byte[1];

        // The payload is the mode's code alone; for example, FU_RUN_MODE_APPLICATION gives the
        // one-byte payload 0x02.
        payload[0] = (byte) runMode.getValue();
        return doCreateRequestFrame(payload);
    }

    public byte[] parseResponse(byte[] response) throws IseoSDKException {
        return doCreateResponseFrame(response).getPayload().getData();
    }
}
