/*
 * Names the result codes as constants that each hold a one-byte numeric code, and looks a constant
 * up from its raw code by a linear scan. The codes are not contiguous: 0x04, 0x0C and 0x13 have no
 * constant.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model.state;

public enum ErrorCode {

    SUCCESS(              0x00),
    WRONGCUSTOMERID(      0x01),
    WRONGSITECODE(        0x02),
    GATEINVALID(          0x03),
    OUTOFDATEVALIDITY(    0x05),
    NOTVALIDATED(         0x06),
    SUSPENDED(            0x07),
    UNKNOWNVALIDATION(    0x08),
    OUTOFTIMERANGE(       0x09),
    PRIVACYON(            0x0A),
    PROFILEOUTOFDATEVALIDITY(0x0B),
    INVALIDFUNCTION(      0x0D),
    INHIBITEDFUNCTION(    0x0E),
    USELESSFUNCTION(      0x0F),
    BLACKLISTED(          0x10),
    BLACKLISTFULL(        0x11),
    WRONGOWNERSHIP(       0x12),
    INVALIDATEDCARD(      0x14),
    LOGERROR(             0x64),
    LOGFULL(              0x65),
    INVALIDCREDENTIAL(    0x81),
    UNKNOWNCREDENTIAL(    0x82),

    /**
     * GENERICERROR takes the top one-byte value, 0xFF, apart from the lower specific codes.
     */
    GENERICERROR(        0xFF);

    private int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Compares against every constant in declaration order and returns the first match, so the
     * scan costs at most 23 comparisons.
     */
    public static ErrorCode getErrorCode(int value) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.getValue() == value) {
                return errorCode;
            }
        }

        // An unlisted code, for example 0x04 or 0x66, falls through to null instead of throwing.
        return null;
    }
}
