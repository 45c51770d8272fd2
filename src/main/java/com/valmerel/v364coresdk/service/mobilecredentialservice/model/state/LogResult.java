/*
 * Holds the same code-to-constant table as ErrorCode, but for the result field of a log record,
 * with a linear lookup from a raw code to its constant.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model.state;

public enum LogResult {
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
     * 0xFF is the largest value a byte can hold, so GENERICERROR sits above all the specific
     * results.
     */
    GENERICERROR(        0xFF);

    private int value;

    LogResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the first constant whose code equals the argument; codes are unique, so at most one
     * can match.
     */
    public static LogResult getResult(int value) {
        for (LogResult locLogResult : values()) {
            if (locLogResult.getValue() == value) {
                return locLogResult;
            }
        }

        // Gaps such as 0x04, 0x0C, 0x13, and any value above 0xFF, give null, not an exception.
        return null;
    }
}
