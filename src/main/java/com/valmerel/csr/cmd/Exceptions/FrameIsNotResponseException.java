package com.valmerel.csr.cmd.Exceptions;

/**
 * A frame expected as a response has the RESPONSE flag clear.
 */
public class FrameIsNotResponseException extends IseoSDKException {
    public FrameIsNotResponseException() {
        super(ExceptionCode.UNKNOWN_ERR, "Frame is not a response");
    }
}
