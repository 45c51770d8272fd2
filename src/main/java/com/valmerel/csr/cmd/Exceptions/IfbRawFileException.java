package com.valmerel.csr.cmd.Exceptions;

/**
 * An IFB firmware file cannot be read.
 */
public class IfbRawFileException extends IseoSDKException {
    public IfbRawFileException(String message) {
        super(ExceptionCode.UNKNOWN_ERR, message);
    }
}
