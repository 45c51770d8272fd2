package com.valmerel.io.btle.api;

/**
 * Entry point of a BTLE driver: the adapters it drives.
 */
public interface IBtleManager {

    String getDriverInfo();

    IBtleAdapter getDefaultAdapter();

    IBtleAdapter[] getAdapters();

}
