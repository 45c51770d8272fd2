package com.valmerel.io.btle.api.core;

/**
 * Bluetooth LE device address type. The declaration order sets how typed addresses sort: PUBLIC
 * before RANDOM.
 */
public enum EBtDeviceAddressType
{
    PUBLIC,
    RANDOM,
}
