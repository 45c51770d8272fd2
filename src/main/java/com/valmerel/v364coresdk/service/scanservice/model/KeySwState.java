/*
 * The software mode a scanned key advertises: application or bootloader.
 */
package com.valmerel.v364coresdk.service.scanservice.model;

public enum  KeySwState {
    APPLICATION,
    BOOTLOADER
}
