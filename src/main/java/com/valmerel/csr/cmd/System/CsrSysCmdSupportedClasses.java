package com.valmerel.csr.cmd.System;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Frame.CsrFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link CsrCmd} implementation of the command returning the CSR classes supported by the phygital device.
 * The request has no payload.
 * <p>
 * This Cmd Supported Classes System CSR command is implemented as the following command:
 * <p>
 * Class ID = {@link com.valmerel.csr.cmd.CsrCmd.CsrClass#SYSTEM} CSR Class
 * Command ID = 1
 * <pre>
 *         +--------------------+-----------+
 *     REQ |  EMPTY PAYLOAD     |           |
 *         +--------------------+-----------+
 *     RSP | [CsrClass] payload |   CRC16   |
 *         +--------------------+-----------+
 * </pre>
 */
public class CsrSysCmdSupportedClasses extends CsrCmd {
    /**
     * Constructor that initializes the CSR command ID and the CSR frame class ID with the corresponding value to
     * communicate with the {@link com.valmerel.csr.cmd.CsrCmd.CsrClass#SYSTEM} class.
     */
    public CsrSysCmdSupportedClasses() {
        classId = CsrCmd.CsrClass.SYSTEM;
        cmdId = 0x1;
    }

    /**
     * Method used to generate the actual CSR Supported Classes command to be sent to the phygital device using the
     * {@link CsrCmd#doCreateRequestFrame(byte[])} with an empty payload since there is no parameters sent together
     * with this command.
     *
     * @return a byte array containing all the fields of the {@link CsrFrame} properly encoded
     * @throws UnknownErrorException in case an irrecoverable error occur during CRC computation
     */
    public byte[] createRequest() throws UnknownErrorException {
        // An empty payload gives a header length of 0, so only the 6-byte header is sent, with no
        // CRC16.
        return doCreateRequestFrame(new byte[0]);
    }

    /**
     * Method used to parse the corresponding CSR Supported Classes Response used to receive the list of CSR classes
     * accepted by a phygital device. The payload used for extracting the needed information is returned by the
     * {@link CsrCmd#doCreateResponseFrame(byte[])}.
     *
     * @param payload the raw bytes of the CSR Response command.
     * @return {@link CsrClass} array of the classes supported by the device.
     * @throws IseoSDKException if there is an error (invalid frame, error status, etc.)
     */
    public CsrCmd.CsrClass[] parseResponse(byte[] payload) throws IseoSDKException {
        CsrFrame response = doCreateResponseFrame(payload);
        byte[] rxPayload = response.getPayload().getData();
        List<CsrClass> CsrClassList = new ArrayList<CsrClass>();
        // Each payload byte is one class value. Order and duplicates are kept as received, and an
        // empty payload gives an empty array.
        for (byte value : rxPayload) {
            CsrClassList.add(CsrCmd.CsrClass.valueToEnum(value));
        }

        return (CsrCmd.CsrClass[]) CsrClassList.toArray(new CsrCmd.CsrClass[0]);
    }

}
