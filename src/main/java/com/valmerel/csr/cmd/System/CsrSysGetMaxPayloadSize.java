package com.valmerel.csr.cmd.System;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Frame.CsrFrame;
import com.valmerel.csr.utils.CsrUtils;

/**
 * {@link CsrCmd} implementation of the get system max payload size command.
 * This System CSR command returns the maximum payload size in bytes that can be received
 * by the targeted phygital device.
 * <p>
 * This get max payload size System CSR command is implemented as the following command:
 * <p>
 * Class ID = {@link com.valmerel.csr.cmd.CsrCmd.CsrClass#SYSTEM} CSR Class
 * Command ID = 33
 * <pre>
 *           +--------------------+-----+
 *     REQ   |  EMPTY PAYLOAD           |
 *           +--------------------+-----+
 *     RESP  | max_payload_size   | CRC |
 *           +--------------------+-----+
 * </pre>
 */
public class CsrSysGetMaxPayloadSize extends CsrCmd {
    /**
     * CsrSysGetMaxPayloadSize constructor.
     * Initializes the CSR class with the SYSTEM class value and the command id to 33.
     */
    public CsrSysGetMaxPayloadSize() {
        classId = CsrCmd.CsrClass.SYSTEM;
        // 0x21 is command id 33.
        cmdId = 0x21;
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
     * Parser of the CSR Get System Max Payload Size response used to know the max value of the payload size of the phygital device.
     * The method uses the {@link #doCreateResponseFrame(byte[])} with the received byte array, then decodes the
     * max payload size from the response payload data using {@link CsrUtils#decodeShort(byte[])}.
     *
     * @param payload the raw bytes of the CSR Response package.
     * @return the maximum payload size value.
     * @throws IseoSDKException if there is an error (invalid frame, error status, etc.)
     */
    public int parseResponse(byte[] payload) throws IseoSDKException {
        CsrFrame response = doCreateResponseFrame(payload);
        // The size is decoded from the start of the response data with decodeShort and returned as
        // is, with no bounds applied here.
        return CsrUtils.decodeShort(response.getPayload().getData());
    }

}
