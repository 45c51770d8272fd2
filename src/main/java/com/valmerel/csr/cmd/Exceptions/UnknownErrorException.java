/*
 * Always carries UNKNOWN_ERR, so only the message tells such faults apart.
 */
package com.valmerel.csr.cmd.Exceptions;

public class UnknownErrorException extends IseoSDKException {
    public UnknownErrorException(String message) {
        super(ExceptionCode.UNKNOWN_ERR, message);
    }
}
