/*
 * Kinds of gate a credential can name; GateTypeCodec returns GENERIC for any string it does not
 * match.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl;

public enum GateType {
    GENERIC,
    LIBRA,
    ARIES,
    X1R,
    SMART_RELAY,
    STYLOS,
    STYLOS_KD,
    LOCKER,
    ATLAS
}
