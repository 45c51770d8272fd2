/*
 * Builds and parses frames for APDU-class command 0x20: the constructor sets the inherited classId
 * and cmdId, and every method passes bytes to a CsrCmd frame helper that depends on those two
 * fields. Outgoing frames are built from a data payload or an empty one. Incoming frames are
 * unwrapped to their payload, and isResponse separates replies from requests by the header's
 * RESPONSE flag.
 */
package com.valmerel.csr.cmd.APDU;

import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Frame.CsrFrameHeaderFlags;

/**
 * CSR APDU exchange
 */
public class CsrAPDUExchange extends CsrCmd {

    public CsrAPDUExchange() {
        super();
        classId = CsrCmd.CsrClass.APDU;
        cmdId = 0x20;
    }

    public byte[] createRequest(byte[] data) throws UnknownErrorException {
        return doCreateRequestFrame(data);
    }

    /**
     * An acknowledgement is the same request frame as createRequest, only with a zero-length
     * payload.
     */
    public byte[] createAckFrame() throws UnknownErrorException {
        return doCreateRequestFrame(new byte[0]);
    }

    public byte[] parseResponse(byte[] response) throws IseoSDKException {
        return doCreateResponseFrame(response).getPayload().getData();
    }

    /**
     * Reads the bytes as a request frame, not a reply, and returns only its payload data.
     */
    public byte[] parseRequest(byte[] response) throws IseoSDKException {
        return doCreateRequestFrameFromData(response).getPayload().getData();
    }


    /**
     * Parses the bytes as a generic frame and reports the RESPONSE bit of the header flags, so a
     * caller can choose between parseResponse and parseRequest.
     */
    public boolean isResponse(byte[] response) throws IseoSDKException {
        return doCreateFrame(response).getCsrFrameHeader().getFlags().getFlag(CsrFrameHeaderFlags.BitDescriptor.RESPONSE);
    }

}
