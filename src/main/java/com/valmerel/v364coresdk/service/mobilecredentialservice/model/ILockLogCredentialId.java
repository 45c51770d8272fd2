/*
 * Gives a log entry's credential identifier as an int and as a String.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

public interface ILockLogCredentialId {
    int getId();
    String getIdString();
}
