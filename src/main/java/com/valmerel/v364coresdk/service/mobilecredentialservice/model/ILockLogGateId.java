/*
 * Gives a log entry's gate identifier as an int and as a String.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

public interface ILockLogGateId {
    int getId();
    String getIdString();
}
