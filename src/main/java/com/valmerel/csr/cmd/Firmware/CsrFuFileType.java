/*
 * Maps the firmware-update file-type code carried on the wire to an enum constant. Code 0x01 is
 * the only one defined.
 */
package com.valmerel.csr.cmd.Firmware;

import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;

public enum CsrFuFileType {
    FU_FILR_TYPE_IFB_RAW(0x01);

    int value;

    CsrFuFileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A value other than 0x01 throws UnknownErrorException, so a list decoded through this method
     * stops at its first unknown code.
     */
    public static CsrFuFileType valueToEnum(int value) throws UnknownErrorException {
        switch (value) {
            case 0x01: {
                return FU_FILR_TYPE_IFB_RAW;
            }
            default:
                throw new UnknownErrorException("Bad FU file type.");
        }
    }
}
