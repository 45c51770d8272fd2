/*
 * Exposes a log entry's copy number as a plain int.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

public interface ILockLogCopyNumber {
    int getNum();
}
