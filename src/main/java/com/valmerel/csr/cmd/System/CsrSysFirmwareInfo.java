package com.valmerel.csr.cmd.System;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Firmware.CsrFirmwareId;
import com.valmerel.csr.cmd.Firmware.CsrFirmwareInfo;
import com.valmerel.csr.cmd.Frame.CsrFrame;

/**
 * {@link CsrCmd} implementation of the SysFirmwareInfo command.
 * This System CSR command provides the caller with the information of a specified firmware identifier.
 * <p>
 * This Firmware Info System CSR command is implemented as the following command:
 * <p>
 * Class ID = {@link com.valmerel.csr.cmd.CsrCmd.CsrClass#SYSTEM} CSR Class
 * Command ID = 4
 * Request Payload = {@link CsrFirmwareId}
 * Response Payload = {@link CsrFirmwareInfo}
 * <p>
 * Full description of request and response frame:
 * <pre>
 *         +-----------------+-------+
 *     REQ | CsrFirmwareId   | CRC16 |
 *         +-----------------+-------+
 *     RSP | CsrFirmwareInfo | CRC16 |
 *         +-----------------+-------+
 * </pre>
 */
public class CsrSysFirmwareInfo extends CsrCmd {

    /**
     * Constructor that initializes CSR command ID and class ID to communicate with the CSR System class.
     */
    public CsrSysFirmwareInfo() {
        classId = CsrCmd.CsrClass.SYSTEM;
        cmdId = 4;
    }

    /**
     * Method used to generate the actual CSR command to be sent to the phygital device.
     * This is done through the {@link CsrCmd#doCreateRequestFrame(byte[])} method with the encoded CsrFirmwareId
     * as payload data.
     *
     * @param firmware A firmware identification
     * @return a byte array containing all the fields of the CSR frame properly encoded
     * @throws UnknownErrorException in case an irrecoverable error occur during CRC computation
     */
    public byte[] createRequest(CsrFirmwareId firmware) throws UnknownErrorException {
        // firmware must not be null, since encode() is called on it directly. Its encoded bytes
        // become the whole request payload.
        return doCreateRequestFrame(firmware.encode());
    }

    /**
     * Method used to generate the output information of the device, in form of CsrFirmwareInfo object.
     *
     * @param payload the raw bytes of the CSR response frame received
     * @return {@link CsrFirmwareInfo} object containing the info of the requested firmware.
     * @throws IseoSDKException if there is an error (invalid frame, error status, etc.)
     */
    public CsrFirmwareInfo parseResponse(byte[] payload) throws IseoSDKException {
        CsrFrame response = doCreateResponseFrame(payload);
        // No length check is made here on the response data before it is handed to
        // CsrFirmwareInfo.
        return new CsrFirmwareInfo(response.getPayload().getData());
    }

}
