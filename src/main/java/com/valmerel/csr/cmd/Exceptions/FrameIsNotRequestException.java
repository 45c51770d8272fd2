package com.valmerel.csr.cmd.Exceptions;

/**
 * A frame expected as a request has the RESPONSE flag set.
 */
public class FrameIsNotRequestException extends IseoSDKException {
    public FrameIsNotRequestException() {
        super(ExceptionCode.UNKNOWN_ERR, "Frame is not a request");
    }
}
