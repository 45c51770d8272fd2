package com.valmerel.io.btle.api;

import com.valmerel.io.btle.api.core.EBtPhy;

/**
 * What a BTLE adapter supports beyond the basic scan and connect.
 */
public interface IBtleAdapterCapabilities {

    boolean isPhySupported(EBtPhy phy) throws IllegalArgumentException;

    /**
     * True if scans can be narrowed by individual scan filters.
     */
    boolean isScanFilteringSupported();

}
