/*
 * Lists three activation modes, each tied to a fixed int from 0 to 2 that getValue returns.
 */
package com.valmerel.v364coresdk.model.btproduct.f9000on.model;

public enum ActivationMode
{
    NO_ACTIVATION(0),
    ACTIVATION_BASIC(1),
    ACTIVATION_ALWAYS(2);

    private final int value;

    private ActivationMode(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
