/*
 * Names four outcomes of a message exchange, with no numeric codes attached.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model.state;

public enum MessageResult {
    MR_SUCCESS,
    MR_LOGICALERR,
    MR_PHYSICALERR,
    MR_USELESS
}
