package com.valmerel.csr.cmd.System;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Frame.CsrFrame;

/**
 * {@link CsrCmd} implementation of the system reset command.
 * The reset command allows the caller to reset the targeted phygital device.
 * <p>
 * This reset System CSR command is implemented as the following command:
 * <p>
 * Class ID = {@link com.valmerel.csr.cmd.CsrCmd.CsrClass#SYSTEM} CSR Class
 * Command ID = 0x60
 * <pre>
 *        +------------------------+
 *    REQ |     EMPTY              |
 *        +------------------------+
 *    RSP |     PAYLOAD  | CRC16   |
 *        +------------------------+
 * </pre>
 */
public class CsrSysReset extends CsrCmd {
    /**
     * CsrSysReset class constructor used to initialize the CSR class with the SYSTEM class value
     * and the command id to 0x60.
     */
    public CsrSysReset() {
        classId = CsrCmd.CsrClass.SYSTEM;
        // 0x60 is command id 96.
        cmdId = 0x60;
    }

    /**
     * Method used to generate the actual command to be sent to the device. This is done through the
     * {@link CsrCmd#doCreateRequestFrame(byte[])} method with an empty payload data binary stream.
     *
     * @return a byte array containing all the fields of the CSR frame properly encoded
     *
     * @throws UnknownErrorException in case an irrecoverable error occur during CRC computation
     */
    public byte[] createRequest() throws UnknownErrorException {
        // This is a header-only request: length 0 and no CRC16.
        return doCreateRequestFrame(new byte[0]);
    }

    /**
     * Parser of the CSR Reset Response message.
     * An error reported by the device in the response frame is raised as an {@link IseoSDKException}.
     * The method uses the {@link #doCreateResponseFrame(byte[])} .
     *
     * @param payload the raw bytes of the CSR Response package.
     * @return the payload data of the Reset Response {@link CsrFrame} received from the device
     * @throws IseoSDKException if there is an error (invalid frame, error status, etc.)
     */
    public byte[] parseResponse(byte[] payload) throws IseoSDKException {
        CsrFrame response = doCreateResponseFrame(payload);
        // The data is returned unchanged. A response with a header length of 0 gives an empty
        // array.
        return response.getPayload().getData();
    }

}
