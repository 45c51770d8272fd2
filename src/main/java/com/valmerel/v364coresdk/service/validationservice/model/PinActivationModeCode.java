/*
 * PIN activation modes; the enum has a single constant, ACTIVATION_BASIC.
 */
package com.valmerel.v364coresdk.service.validationservice.model;

public enum PinActivationModeCode {
    ACTIVATION_BASIC
}
