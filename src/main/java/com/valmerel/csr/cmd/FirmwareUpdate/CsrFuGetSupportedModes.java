/*
 * Queries the device's supported run modes with firmware-update command 0x01 and an empty request.
 * Each reply byte is decoded as one CsrFuRunMode.
 */
package com.valmerel.csr.cmd.FirmwareUpdate;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Firmware.CsrFuRunMode;

import java.util.ArrayList;
import java.util.List;

public class CsrFuGetSupportedModes extends CsrCmd {

    public CsrFuGetSupportedModes() {
        super();
        classId = CsrCmd.CsrClass.FIRMWARE_UPDATE;
        cmdId = 0x01;
    }

    public byte[] createRequest() throws UnknownErrorException {
        return doCreateRequestFrame(new byte[0]);
    }

    public CsrFuRunMode[] parseResponse(byte[] response) throws IseoSDKException {
        byte[] payload = doCreateResponseFrame(response).getPayload().getData();

        List<CsrFuRunMode> tmp = new ArrayList<CsrFuRunMode>();

        for (int i = 0; i < payload.length; i++) {
            // The signed byte is widened to an int; 0x01 and 0x02 map to the bootloader and
            // application modes. Any other byte throws and discards the modes already decoded, and
            // an empty payload gives an empty array.
            tmp.add(CsrFuRunMode.valueToEnum(payload[i]));
        }

        return tmp.toArray(new CsrFuRunMode[0]);
    }
}
