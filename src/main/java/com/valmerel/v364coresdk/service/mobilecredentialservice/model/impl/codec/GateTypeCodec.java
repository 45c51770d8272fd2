/*
 * Turns a gate type string into a GateType by matching it case-insensitively against five names.
 * Any other string yields GENERIC.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl.codec;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl.GateType;

public class GateTypeCodec {
    public static GateType encoding(String gateType) {
        // A null argument throws NullPointerException here. For example, "libra" becomes LIBRA,
        // while "X1R" or "SMART_RELAY" fall through to GENERIC.
        switch (gateType.toUpperCase()) {
            case "LIBRA":
                return GateType.LIBRA;
            case "ARIES":
                return GateType.ARIES;
            case "STYLOS":
                return GateType.STYLOS;
            case "LOCKER":
                return GateType.LOCKER;
            case "ATLAS":
                return GateType.ATLAS;
            default:
                return GateType.GENERIC;
        }
    }
}
