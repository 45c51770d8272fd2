package com.valmerel.v364coresdk.core.platformservice.model;

public enum RemoteResponseStatus {
    /**
     * Declaration order fixes ordinal(), so add new constants at the end if ordinals are stored. A
     * missing status is null, not NoRequest.
     */
    NoRequest, //No pending request
    SlaveRequest, //Waiting for master to execute mobile key write/read
    SlaveWrite, //Requested mobile key write operation
    SlaveRead, //Requested mobile key read operation
    SlaveFwUpdate, //Requested mobile key fw update action
    AutoWrite, //Mobile device is requested to write the pending key
    AutoFwUpdate, //Mobile device is requested to execute mobile key fw update action
    OperationEnd, //Requested operation is completed
    EncoderInit, //Remote encoder is waiting for response from middleware server
    AutoFwUpdateRequest // Mobile device is requested to download mobile key fw info
}
