package com.valmerel.csr.cmd.System;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Firmware.CsrFirmwareId;
import com.valmerel.csr.cmd.Frame.CsrFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link CsrCmd} implementation of the GetFirmwareIds system phygital device class command.
 * This System CSR command provides the caller with the identification information of all the firmware modules
 * running on the phygital device.
 * For each identified firmware module there is one {@link CsrFirmwareId}
 * instance in the array that is returned as CSR command output as the command response payload.
 * <p>
 * This Firmware IDs System CSR command is implemented as the following command:
 * <p>
 * Class ID = {@link com.valmerel.csr.cmd.CsrCmd.CsrClass#SYSTEM} CSR Class
 * Command ID = 3
 * No Request Payload
 * Response Payload = array of {@link CsrFirmwareId}
 * <p>
 * Please note that the returned {@link CsrFrame} Payload contains N {@link CsrFirmwareId} of 5 bytes each.
 * Full description of request and response frame:
 * <pre>
 *         +-------------------------------------+
 *     REQ |       EMPTY CsrFrame Payload        |
 *         +-----------------------------+-------+
 *     RSP | CsrFirmwareId ... CsrFirmwareId | CRC16 |
 *         +-----------------------------+-------+
 * </pre>
 */
public class CsrSysGetFirmwareIds extends CsrCmd {
    /**
     * {@link CsrSysGetFirmwareIds} instance constructor.
     * The constructor initializes the CSR frame class ID and command ID with the values corresponding to getting
     * the identifiers of the firmwares running on the device.
     */
    public CsrSysGetFirmwareIds() {
        classId = CsrCmd.CsrClass.SYSTEM;
        cmdId = 3;
    }

    /**
     * Method used to generate the actual CSR command to be sent to the phygital device, which has no request payload
     * since there is no input parameters of this command.
     * This is done through the {@link CsrCmd#doCreateRequestFrame(byte[])} method.
     *
     * @return a byte array containing all the fields of the CSR frame properly encoded
     * @throws UnknownErrorException in case an irrecoverable error occur during CRC computation
     */
    public byte[] createRequest() throws UnknownErrorException {
        // This command has no input parameters, so the request is the header alone with length 0.
        return doCreateRequestFrame(new byte[]{});
    }

    /**
     * Method used to extract the identification information of the firmwares running on the phygital device payload
     * in form of an array of {@link CsrFirmwareId}.
     * <p>
     * The {@link CsrFirmwareId} array instance contains exactly N {@link CsrFirmwareId},
     * each one associated to the information of one of the running firmware modules.
     *
     * @param payload the raw bytes of the CSR response frame received from the device
     * @return an array containing
     * the list of {@link CsrFirmwareId} instances of the firmwares running in the device
     * @throws IseoSDKException if there is an error (invalid frame, error status, etc.)
     */

    public CsrFirmwareId[] parseResponse(byte[] payload) throws IseoSDKException {
        int i;
        // Ids are kept in the order they appear in the payload.
        List<CsrFirmwareId> buffer = new ArrayList<CsrFirmwareId>();

        // Parse the response packet
        CsrFrame response = doCreateResponseFrame(payload);

        // Save the response payload data
        byte[] rxPayload = response.getPayload().getData();

        // Each firmware id takes 5 bytes so fill in the supported id list wit each 5 bytes
        for (i = 0; i + 5 <= rxPayload.length; i = i + 5) {
            // Create the firmware instance data buffer
            byte[] fwData = new byte[5];

            // Extract firmware data from payload data
            System.arraycopy(rxPayload, i, fwData, 0, 5);

            // Add the firmware id to the list
            buffer.add(new CsrFirmwareId(fwData));
        }

        // Bytes left over after the last full 5-byte id are ignored. A 12-byte payload yields 2
        // ids and drops the final 2 bytes, and an empty payload yields an empty array.
        return buffer.toArray(new CsrFirmwareId[0]);
    }


}
