package com.valmerel.v364coresdk.model.btproduct;

import com.valmerel.v364coresdk.core.bluethooth.IBtleV364Device;

/**
 * Base class for a Bluetooth product. It pairs a name with its device link and forwards connection
 * calls to that link. Subclasses send commands through getBtleV364Device.
 */
public abstract class BTProduct {

    private static final String TAG = "BTProduct";

    private String name;
    private IBtleV364Device btleV364Device;

    BTProduct(String name,
              IBtleV364Device btleV364Device) {
        this.name = name;
        this.btleV364Device = btleV364Device;
    }

    /**
     * name of the product
     */
    public String getName() {
        return name;
    }

    /**
     * bt address of the product
     */
    public String getAddress() {
        // The address is read from the device link each time rather than being stored here.
        return btleV364Device.getAddress();
    }

    /**
     * starts the connection procedure to the bluetooth product
     *
     * @param timeoulMs timeout for the connection procedure
     * @return the result of the underlying device connection
     */
    public boolean connect(int timeoulMs) {
        return btleV364Device.connect(timeoulMs);
    }

    /**
     * starts the disconnection procedure of the bluetooth device
     */
    public void disconnect() {
        btleV364Device.disconnect();
    }

    /**
     * true if the bluetooth products is connected, false otherwise
     */
    public boolean isConnected() {
        return btleV364Device.isConnected();
    }


    protected IBtleV364Device getBtleV364Device() {
        return btleV364Device;
    }
}
