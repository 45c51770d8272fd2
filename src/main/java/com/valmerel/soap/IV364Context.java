package com.valmerel.soap;

/**
 * Supplies the device identity that V364WebService sends as the MAC address of each request.
 */
public interface IV364Context {
    String getUUID();
}
