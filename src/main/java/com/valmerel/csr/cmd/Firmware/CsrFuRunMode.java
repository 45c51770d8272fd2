/*
 * Maps the firmware-update run-mode codes 0x01 and 0x02 to enum constants and back through
 * getValue.
 */
package com.valmerel.csr.cmd.Firmware;

import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;

public enum CsrFuRunMode {
    FU_RUN_MODE_BOOTLOADER(0x01),
    FU_RUN_MODE_APPLICATION(0x02);

    int value;

    CsrFuRunMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than 1 or 2 throws UnknownErrorException and returns no default.
     */
    public static CsrFuRunMode valueToEnum(int value) throws UnknownErrorException {
        switch (value) {
            case 0x01: {
                return FU_RUN_MODE_BOOTLOADER;
            }
            case 0x02: {
                return FU_RUN_MODE_APPLICATION;
            }
            default:
                throw new UnknownErrorException("Unknown CsrFuRunMode");
        }

    }
}
