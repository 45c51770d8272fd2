package com.valmerel.csr.cmd.System;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Frame.CsrFrame;

/**
 * {@link CsrCmd} actual implementation of the ping command.
 * <p>
 * This Ping CSR command is implemented as the following command:
 * <p>
 * Class ID = {@link com.valmerel.csr.cmd.CsrCmd.CsrClass#SYSTEM} CSR Class
 * Command ID = -128
 * <pre>
 *     +----------+-------+
 * REQ | PAYLOAD  | CRC16 |
 *     +----------+-------+
 * RSP | PAYLOAD  | CRC16 |
 *     +----------+-------+
 * </pre>
 */
public class CsrPing extends CsrCmd {

    public CsrPing() {
        classId = CsrCmd.CsrClass.SYSTEM;
        // -0x80 is the byte 0x80, which reads as 128 when taken unsigned.
        cmdId = -0x80;
    }

    /**
     * Method used to generate the actual CSR Ping command to be sent to the phygital device using the
     * {@link CsrCmd#doCreateRequestFrame(byte[])} with the given payload.
     *
     * @param payload the payload to send with the ping
     * @return a byte array containing all the fields of the {@link CsrFrame} properly encoded
     * @throws UnknownErrorException in case an irrecoverable error occur during CRC computation
     */
    public byte[] createRequest(byte[] payload) throws UnknownErrorException {
        // The payload is sent as given. An empty array sends a header-only frame with no CRC16.
        return doCreateRequestFrame(payload);
    }

    /**
     * Method used to parse the corresponding CSR Ping Response. The method uses the
     * {@link CsrCmd#doCreateResponseFrame(byte[])} with the received byte array, then returns the
     * payload data of the response.
     *
     * @param payload the raw bytes of the CSR Response package.
     * @return the payload data of the response.
     * @throws IseoSDKException if there is an error (invalid frame, error status, etc.)
     */
    public byte[] parseResponse(byte[] payload) throws IseoSDKException {
        CsrFrame response = doCreateResponseFrame(payload);
        // The response data is returned as received. Comparing it with the sent payload is left to
        // the caller.
        return response.getPayload().getData();
    }
}
