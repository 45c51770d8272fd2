/*
 * Sends the swap-area settings with firmware-update command 0x21 in a five-byte payload, and
 * returns the reply payload unchanged.
 */
package com.valmerel.csr.cmd.FirmwareUpdate;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Firmware.CsrSwapData;
import com.valmerel.csr.utils.CsrUtils;

public class CsrFuSetSwapData extends CsrCmd {

    public CsrFuSetSwapData() {
        super();
        classId = CsrCmd.CsrClass.FIRMWARE_UPDATE;
        cmdId = 0x21;
    }

    public byte[] createRequest(CsrSwapData data) throws UnknownErrorException {
        // Byte 0 is the flag, 0x01 to use the swap area or 0x00 not to; bytes 1–4 hold the
        // application segment size.
        byte[] payload = new byte[5];

        // The segment size is a long but is encoded in 4 bytes only.
        byte[] swapTmp = CsrUtils.numberToByteArray(data.getAppSegmentSize(), 4);

        payload[0] = (byte) (data.isUseSwapArea() ? 0x01 : 0x00);
        System.arraycopy(swapTmp, 0, payload, 1, swapTmp.length);
        return doCreateRequestFrame(payload);
    }

    public byte[] parseResponse(byte[] response) throws IseoSDKException {
        return doCreateResponseFrame(response).getPayload().getData();
    }
}
