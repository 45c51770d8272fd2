/*
 * Exposes the operation recorded in a lock log entry as a LogOperation value.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.LogOperation;

public interface ILockLogOperation {
    LogOperation getOperation();
}
