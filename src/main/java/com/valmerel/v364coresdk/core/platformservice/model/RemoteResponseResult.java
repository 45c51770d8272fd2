package com.valmerel.v364coresdk.core.platformservice.model;

public enum RemoteResponseResult {
    /**
     * Fields of this type default to null, not NoResult, unless set explicitly.
     */
    NoResult, // No result set
    OpSuccess, // Operation ended with success
    OpLogicalError, // Operation ended with error: operation logically wrong or command not valid
    OpPhisicalError // Operation ended with error: operation failed due to a physical error
}
