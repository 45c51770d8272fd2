/*
 * Queries the device's supported firmware-update file types with command 0x02 and an empty
 * request. Each byte of the reply payload is decoded as one CsrFuFileType.
 */
package com.valmerel.csr.cmd.FirmwareUpdate;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Firmware.CsrFuFileType;

import java.util.ArrayList;
import java.util.List;

public class CsrFuGetSupportedFileTypes extends CsrCmd {

    public CsrFuGetSupportedFileTypes() {
        super();
        classId = CsrCmd.CsrClass.FIRMWARE_UPDATE;
        cmdId = 0x02;
    }

    public byte[] createRequest() throws UnknownErrorException {
        return doCreateRequestFrame(new byte[0]);
    }

    public CsrFuFileType[] parseResponse(byte[] response) throws IseoSDKException {
        byte[] payload = doCreateResponseFrame(response).getPayload().getData();

        List<CsrFuFileType> tmp = new ArrayList<CsrFuFileType>();


        // An empty payload yields an empty array.
        for (int i = 0; i < payload.length; i++) {
            // The byte widens to a signed int, so 0x01 maps to FU_FILR_TYPE_IFB_RAW, while a byte
            // such as 0x81 becomes -127. Any unknown code throws and discards the types already
            // decoded.
            CsrFuFileType f = CsrFuFileType.valueToEnum(payload[i]);
            tmp.add(f);
        }

        return tmp.toArray(new CsrFuFileType[0]);
    }
}
