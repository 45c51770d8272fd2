package com.valmerel.io.btle.api.core;

/**
 * Bluetooth LE physical layers. LE_1M is the one every LE device supports.
 */
public enum EBtPhy
{
    LE_1M,
    LE_2M,
    LE_CODED,
}
