package com.valmerel.io.btle.api.core;

/**
 * Core BTLE defaults shared by the client and the server side.
 */
public final class BtleCoreConstants
{
    /**
     * PHY used when no other one is preferred or negotiated.
     */
    public static final EBtPhy DEFAULT_PHY = EBtPhy.LE_1M;

    private BtleCoreConstants()
    {
        // hidden
    }
}
