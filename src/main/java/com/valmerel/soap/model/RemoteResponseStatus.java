/*
 * Maps a remote request status string onto the STATUS enum and falls back to NoRequest for any
 * string outside the nine known names.
 */
package com.valmerel.soap.model;

/**
 * Model that describe remote request status
*/
public class RemoteResponseStatus {
    private STATUS status;

    public RemoteResponseStatus(String status) {
        // Names must match exactly, including case; a null argument makes the switch throw
        // NullPointerException.
        switch (status) {
            case "SlaveRequest":
                this.status = STATUS.SlaveRequest;
                break;
            case "SlaveWrite":
                this.status = STATUS.SlaveWrite;
                break;
            case "SlaveRead":
                this.status = STATUS.SlaveRead;
                break;
            case "SlaveFwUpdate":
                this.status = STATUS.SlaveFwUpdate;
                break;
            case "AutoWrite":
                this.status = STATUS.AutoWrite;
                break;
            case "AutoFwUpdate":
                this.status = STATUS.AutoFwUpdate;
                break;
            case "OperationEnd":
                this.status = STATUS.OperationEnd;
                break;
            case "EncoderInit":
                this.status = STATUS.EncoderInit;
                break;
            // String cases compare whole values, not prefixes, so AutoFwUpdateRequest and
            // AutoFwUpdate map to separate constants.
            case "AutoFwUpdateRequest":
                this.status = STATUS.AutoFwUpdateRequest;
                break;
            default:
                // An empty string also ends up here and gives NoRequest.
                this.status = STATUS.NoRequest;
                break;
        }
    }

    public STATUS getStatus() {
        return status;
    }

    /**
     * Enum status of remote request
     */
    public enum STATUS {
        /**
         * Declaration order sets ordinal(), e.g. NoRequest is 0 and SlaveRequest is 1, so
         * reordering the constants changes any use that relies on ordinals.
         */
        NoRequest,
        SlaveRequest,
        SlaveWrite,
        SlaveRead,
        SlaveFwUpdate,
        AutoWrite,
        AutoFwUpdate,
        OperationEnd,
        EncoderInit,
        AutoFwUpdateRequest
    }
}
