/*
 * Starts the APDU protocol with APDU-class command 16. It sends a request with no payload and
 * returns the reply's payload bytes unchanged.
 */
package com.valmerel.csr.cmd.APDU;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;

/**
 * CSR APDU protocol start
 */
public class CsrAPDUStartProtocol extends CsrCmd {

    public CsrAPDUStartProtocol() {
        super();
        classId = CsrCmd.CsrClass.APDU;
        cmdId = 16;
    }

    public byte[] createRequest() throws UnknownErrorException {
        return doCreateRequestFrame(new byte[0]);
    }

    /**
     * Gets the payload data from the frame the inherited response-frame builder makes out of the
     * raw bytes.
     */
    public byte[] parseResponse(byte[] response) throws IseoSDKException {
        return doCreateResponseFrame(response).getPayload().getData();
    }
}
