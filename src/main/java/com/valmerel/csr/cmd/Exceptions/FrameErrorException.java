package com.valmerel.csr.cmd.Exceptions;

/**
 * A response frame has the ERROR flag set.
 */
public class FrameErrorException extends IseoSDKException {
    public FrameErrorException() {
        super(ExceptionCode.UNKNOWN_ERR, "Frame has the error flag set");
    }
}
