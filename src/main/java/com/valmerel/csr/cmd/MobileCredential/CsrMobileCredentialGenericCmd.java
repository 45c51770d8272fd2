package com.valmerel.csr.cmd.MobileCredential;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Frame.CsrFrame;

/**
 * {@link CsrCmd} implementation that can send a CSR Mobile Credential message containing
 * a raw provided byte array payload attached to a frame header, and parses a CSR Mobile Credential response
 * message to extract the raw response binary stream.
 * <br><br>
 * This Mobile Credential generic CSR command is not required to be used to issue a CSR command.
 * <br>
 * This Mobile Credential generic CSR command is intended to be used only by CSR command product implementers
 * who have a need to send a binary stream as a dedicated command of the CSR Mobile Credential class,
 * and also to decode any received CSR Mobile Credential response message as a byte array. Then it is up to
 * the product implementation to manage integrity of the data binary stream.
 * <br><br>
 * This Mobile Credential generic CSR command is implemented as the following command:<br>
 * Class ID = {@link CsrCmd.CsrClass#MOBILE_CREDENTIAL} CSR Class
 * Command ID = the ID given to the constructor
 *
 */
public class CsrMobileCredentialGenericCmd extends CsrCmd {
    /**
     * CsrMobileCredentialGenericCmd class constructor used to create a CsrMobileCredentialGenericCmd instance
     * for a CSR command ID.
     *
     * @param cmdId byte representing CSR command identifier of this generic command
     */
    public CsrMobileCredentialGenericCmd(byte cmdId) {
        // Only the command id varies between instances; the class is always MOBILE_CREDENTIAL.
        classId = CsrCmd.CsrClass.MOBILE_CREDENTIAL;
        // Any byte is accepted; it is not checked against a list of known commands.
        this.cmdId = cmdId;
    }

    /**
     * Method used to generate the actual command to be sent to the phygital device
     * using {@link CsrCmd#doCreateRequestFrame(byte[])} with {@link #classId} and
     * {@link #cmdId} of the generic command, plus a payload provided as a raw byte array
     * binary stream.
     *
     * @param payload the required payload of this generic command
     * @return a byte array containing all the fields of the {@link CsrFrame} properly encoded
     * @throws UnknownErrorException in case an irrecoverable error occur during CRC computation
     *
     */
    public byte[] createRequest(byte[] payload) throws UnknownErrorException {
        // The payload is framed as given, and its content is not checked here.
        return doCreateRequestFrame(payload);
    }

    /**
     * Method used to parse the raw byte response CSR message received in response to the
     * corresponding request issued using this generic CSR command, to generate the {@link CsrFrame} object.
     * The provided raw response is passed to {@link CsrCmd#doCreateResponseFrame(byte[])}, then
     * the parsedResponse {@link CsrFrame} payload is returned as a byte array.
     *
     * @param rawResponse the raw bytes of the CSR message received in response of the corresponding request
     * @return the payload binary stream of the parsed response CSR message, under the form of a byte array
     * @throws IseoSDKException if there is an error (invalid frame, error status, etc.)
     *
     */
    public byte[] parseResponse(byte[] rawResponse) throws IseoSDKException {
        // Interpreting the returned bytes, and checking their content, is left to the caller.
        CsrFrame response =  doCreateResponseFrame(rawResponse);
        // A response whose header length is 0 yields an empty array, not null.
        return response.getPayload().getData();
    }
}
