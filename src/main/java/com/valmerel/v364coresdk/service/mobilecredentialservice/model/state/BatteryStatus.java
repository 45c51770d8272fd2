/*
 * Defines four battery levels, each holding a two-bit code, and turns a raw code back into its
 * level by scanning the constants in order.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model.state;

public enum BatteryStatus {
    BATTERY_OK(0b00),
    BATTERY_LOW(0b01),
    BATTERY_VERYLOW(0b10),
    BATTERY_EXTRALOW(0b11);

    private int value;

    BatteryStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static BatteryStatus getBatteryStatus(int value) {
        for (BatteryStatus batteryStatus : values()) {
            if (batteryStatus.getValue() == value) {
                return batteryStatus;
            }
        }

        // Any code outside 0 to 3, such as 4, matches no constant and yields null, so callers must
        // check the result.
        return null;
    }
}
