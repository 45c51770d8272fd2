/*
 * Bluetooth boot-mode device handle that exposes only its address.
 */
package com.valmerel.v364coresdk.service.firmwareupdate.model;

public interface IBTBootloader {
    String getAddress();
}
