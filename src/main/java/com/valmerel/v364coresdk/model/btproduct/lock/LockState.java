/*
 * Names five lock states that carry no values or behaviour.
 */
package com.valmerel.v364coresdk.model.btproduct.lock;

public enum LockState
{
    IDLE,
    PRIVACY_ON,
    ALWAYS_OPEN_ON,
    EMERGENCY_ON,
    LOCKOUT_ON
}
