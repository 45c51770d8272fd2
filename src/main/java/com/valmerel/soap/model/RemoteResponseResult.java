/*
 * Maps a remote operation's result string onto the RESULT enum and falls back to NoResult for any
 * string it does not recognise.
 */
package com.valmerel.soap.model;

/**
 * Model that describe remote response result
*/
public class RemoteResponseResult {
    private RESULT result;

    public RemoteResponseResult(String result) {
        // Matching is exact and case-sensitive, so "opsuccess" gives NoResult; a null argument
        // makes the switch throw NullPointerException.
        switch (result) {
            case "OpSuccess":
                this.result = RESULT.OpSuccess;
                break;
            case "OpLogicalError":
                this.result = RESULT.OpLogicalError;
                break;
            case "OpPhisicalError":
                this.result = RESULT.OpPhisicalError;
                break;
            default:
                this.result = RESULT.NoResult;
                break;
        }
    }

    public RESULT getResult() {
        return result;
    }

    /**
     * Enum result of remote operation
     */
    public enum RESULT {
        NoResult,
        OpSuccess,
        OpLogicalError,
        OpPhisicalError
    }
}
