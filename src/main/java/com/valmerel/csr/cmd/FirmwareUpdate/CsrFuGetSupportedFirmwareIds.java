/*
 * Queries the device's supported firmware ids with command 0x03 and an empty request. The reply
 * payload is a run of five-byte records, each decoded into one CsrFirmwareId.
 */
package com.valmerel.csr.cmd.FirmwareUpdate;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Firmware.CsrFirmwareId;

import java.util.ArrayList;
import java.util.List;

public class CsrFuGetSupportedFirmwareIds extends CsrCmd {

    public CsrFuGetSupportedFirmwareIds() {
        super();
        classId = CsrCmd.CsrClass.FIRMWARE_UPDATE;
        cmdId = 0x03;
    }

    public byte[] createRequest() throws UnknownErrorException {
        return doCreateRequestFrame(new byte[0]);
    }

    public CsrFirmwareId[] parseResponse(byte[] response) throws IseoSDKException {
        byte[] payload = doCreateResponseFrame(response).getPayload().getData();

        List<CsrFirmwareId> tmp = new ArrayList<CsrFirmwareId>();

        // Steps by 5, the size of one encoded id; for example, a 10-byte payload gives ids from
        // offsets 0 and 5. The payload length must be a multiple of 5, or the last arraycopy
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < payload.length; i = i + 5) {
            byte[] id = new byte[5];
            System.arraycopy(payload, i, id, 0, 5);
            // Each copy is exactly 5 bytes long, so the CsrFirmwareId constructor always takes its
            // decoding branch.
            tmp.add(new CsrFirmwareId(id));
        }

        return tmp.toArray(new CsrFirmwareId[0]);
    }
}
