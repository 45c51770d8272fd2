/*
 * Getters for a detected key: identifier, software state and device name.
 */
package com.valmerel.v364coresdk.service.scanservice.model;

public interface IKeyScanInfo {

    String getUuid();

    KeySwState getKeySwState();

    String getName();
}
