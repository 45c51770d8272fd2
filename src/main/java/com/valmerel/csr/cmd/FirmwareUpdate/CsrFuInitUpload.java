/*
 * Opens a firmware upload with command 0x20, declaring the file type and size. The reply payload
 * becomes the CsrFuHandle that CsrFuUploadBlock and CsrFuApply later send back.
 */
package com.valmerel.csr.cmd.FirmwareUpdate;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Firmware.CsrFuFileType;
import com.valmerel.csr.cmd.Firmware.CsrFuHandle;
import com.valmerel.csr.utils.CsrUtils;

public class CsrFuInitUpload extends CsrCmd {

    public CsrFuInitUpload() {
        super();
        classId = CsrCmd.CsrClass.FIRMWARE_UPDATE;
        cmdId = 0x20;
    }

    public byte[] createRequest(CsrFuFileType type, long fileSize) throws UnknownErrorException {
        // Layout: byte 0 is the file-type code and bytes 1–4 are the file size; for example,
        // FU_FILR_TYPE_IFB_RAW puts 0x01 in byte 0.
        byte[] payload = new byte[5];

        byte[] fileSizeEnc = CsrUtils.numberToByteArray(fileSize, 4);

        payload[0] = (byte) type.getValue();
        System.arraycopy(fileSizeEnc, 0, payload, 1, fileSizeEnc.length);
        return doCreateRequestFrame(payload);
    }

    public CsrFuHandle parseResponse(byte[] response) throws IseoSDKException {
        byte[] payload = doCreateResponseFrame(response).getPayload().getData();

        // The whole reply payload is wrapped as the handle, with no length check here.
        return new CsrFuHandle(payload);
    }
}
