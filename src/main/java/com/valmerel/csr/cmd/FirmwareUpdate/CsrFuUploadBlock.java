/*
 * Sends one block of firmware data with command 0x30. Each request carries the upload handle, the
 * block's offset in the file and the block bytes, and the reply payload is returned unchanged.
 */
package com.valmerel.csr.cmd.FirmwareUpdate;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Firmware.CsrFuHandle;
import com.valmerel.csr.utils.CsrUtils;

public class CsrFuUploadBlock extends CsrCmd {

    public CsrFuUploadBlock() {
        super();
        classId = CsrCmd.CsrClass.FIRMWARE_UPDATE;
        cmdId = 0x30;
    }

    public byte[] createRequest(CsrFuHandle handle, long offset, byte[] data) throws UnknownErrorException {
        // Adds 8 header bytes to the data; for example, a 16-byte block gives a 24-byte payload.
        byte[] payload = new byte[data.length + 8];

        byte[] fuHandle = handle.getFuHandle();
        byte[] pOffset = CsrUtils.numberToByteArray(offset, 4);

        System.arraycopy(fuHandle, 0, payload, 0, fuHandle.length);
        // The offset always starts at index 4, so the layout relies on a 4-byte handle; a longer
        // handle would be partly overwritten.
        System.arraycopy(pOffset, 0, payload, 4, pOffset.length);
        System.arraycopy(data, 0, payload, 8, data.length);

        return doCreateRequestFrame(payload);
    }

    public byte[] parseResponse(byte[] response) throws IseoSDKException {
        return doCreateResponseFrame(response).getPayload().getData();
    }
}
