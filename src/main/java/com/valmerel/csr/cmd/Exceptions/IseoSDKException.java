package com.valmerel.csr.cmd.Exceptions;

/**
 * Base of the CSR exceptions; carries the {@link ExceptionCode} of the fault.
 */
public class IseoSDKException extends Exception {
    private final ExceptionCode code;

    public IseoSDKException(ExceptionCode code) {
        this(code, code.getDescription());
    }

    public IseoSDKException(ExceptionCode code, String message) {
        super(message);
        this.code = code;
    }

    public ExceptionCode getCode() {
        return code;
    }

    /**
     * Always throws, so code after a call is reached only by callers that catch.
     */
    public static void raise(ExceptionCode code) throws IseoSDKException {
        throw new IseoSDKException(code);
    }
}
