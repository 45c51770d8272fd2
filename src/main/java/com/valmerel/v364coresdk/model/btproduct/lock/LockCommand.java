/*
 * Lists the lock commands, each with a fixed int code from 0x00 to 0x06 returned by getValue. The
 * enum has no lookup from a code back to its constant.
 */
package com.valmerel.v364coresdk.model.btproduct.lock;

public enum LockCommand
{
    ACK ( 0x00 ),
    OPEN ( 0x01 ),
    ALWAYS_OPEN_ON ( 0x02 ),
    ALWAYS_OPEN_OFF ( 0x03 ),
    EMERGENCY_ON ( 0x04 ),
    EMERGENCY_OFF ( 0x05 ),
    RESET_OWNERSHIP( 0x06 );

    private int value;

    private LockCommand(int v)
    {
        this.value = v;
    }

    public int getValue()
    {
        return value;
    }
}
