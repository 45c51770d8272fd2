package com.valmerel.csr.cmd.Exceptions;

/**
 * Error codes of the CSR layer. A device reports one of these as the signed 32-bit payload of a
 * frame with the ERROR flag set; the SDK raises the same codes for faults it finds itself.
 */
public enum ExceptionCode {
    UNKNOWN_ERR(-1, "Unknown error"),
    PL_CHK_ERR(-2, "Checksum error"),
    UNSUP_CLASS(-3, "Unsupported class"),
    UNSUP_CMD(-4, "Unsupported command");

    int code;
    String description;

    ExceptionCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Codes outside this list give UNKNOWN_ERR.
     */
    public static ExceptionCode getFromCode(int code) {
        for (ExceptionCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return UNKNOWN_ERR;
    }
}
