/*
 * Wraps a raw log operation code and turns it into a LogOperationDescription. Only the low six
 * bits pick the description, and a code with no matching case raises a MobileCredentialException.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model.state;

import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialException;

/**
 * The description is worked out on each call to getLogOperationDescription and is not cached, so
 * the raw value stays the only state.
 */
public class LogOperation {
    /**
     * Raw code as given, including any high bits; getValue returns it unmasked.
     */
    private int value;

    public LogOperation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Switches on the masked code and returns the matching constant at once; the numeric codes
     * live only in this switch, not in the enum.
     */
    public LogOperationDescription getLogOperationDescription() throws MobileCredentialException {
        // The mask 0x3f keeps bits 0 to 5, so the two high bits of a byte never change the result.
        // For example, 0x41 & 0x3f = 1 gives OPEN, and 0xFE & 0x3f = 62 gives LOWBATTERY.
        switch (value & 0x3f) {

            case (1):
                return LogOperationDescription.OPEN;

            case (2):
                return LogOperationDescription.ALWAYSOPEN_ON;

            case (3):
                return LogOperationDescription.ALWAYSOPEN_OFF;

            case (4):
                return LogOperationDescription.EMERGENCY_ON;

            case (5):
                return LogOperationDescription.EMERGENCY_OFF;

            case (6):
                return LogOperationDescription.EMERGENCY_ON_INVDATE;

            case (7):
                return LogOperationDescription.EMERGENCY_OPEN;

            case (8):
                return LogOperationDescription.EMERGENCY_OPEN_INVDATE;

            case (10):
                return LogOperationDescription.FIRE_OPEN;

            case (16):
                return LogOperationDescription.BLACKLIST;

            case (32):
                return LogOperationDescription.TIMEDALWAYSOPEN_ON;

            case (33):
                return LogOperationDescription.TIMEDALWAYSOPEN_OFF;

            case (34):
                return LogOperationDescription.PRIVACY_ON;

            case (35):
                return LogOperationDescription.PRIVACY_OFF;

            case (36):
                return LogOperationDescription.RESETOWNERSHIP;

            case (37):
                return LogOperationDescription.VALINHIBIT_ON;

            case (38):
                return LogOperationDescription.VALINHIBIT_OFF;

            case (39):
                return LogOperationDescription.VALINHIBIT_END;

            case (40):
                return LogOperationDescription.MAINTENANCE;

            case (41):
                return LogOperationDescription.SETUP;

            case (42):
                return LogOperationDescription.KEYALWAYSOPEN_OFF;

            case (43):
                return LogOperationDescription.MAINTENANCE_INVDATE;

            case (48):
                return LogOperationDescription.MECHANICALOPEN;

            case (50):
                return LogOperationDescription.REMOTEOPEN;

            case (51):
                return LogOperationDescription.SWITCHON;

            case (52):
                return LogOperationDescription.GATE_INIT;

            case (53):
                return LogOperationDescription.GATE_RESETTOFACTORY;

            case (54):
                return LogOperationDescription.GATE_UPDATE;

            case (61):
                return LogOperationDescription.GENERICSERVICE;

            case (62):
                return LogOperationDescription.LOWBATTERY;
            case (63):
                return LogOperationDescription.OPEN_UNKNOWN_KEY;
        }

        // Reached for any masked code with no case: 0, 9, 11 to 15, 17 to 31, 44 to 47, 49 and 55
        // to 60. For example, a raw 0x40 masks to 0 and throws GENERIC_ERROR.
        throw new MobileCredentialException(MobileCredentialErrorCode.GENERIC_ERROR, "LOG OPERATION NOT MAPPED");
    }
}
