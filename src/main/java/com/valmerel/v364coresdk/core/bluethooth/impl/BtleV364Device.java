/*
 * Wraps a plain SLIP connection over Bluetooth LE to one device, created from the injected
 * adapter. connect() builds settings for a public address, opens the link and, only when it
 * reports connected, sets the transfer handler's receive timeout. All data methods go through that
 * connection's transfer handler and turn a missing connection or a caught exception into false or
 * null. sendAndReceive is a send followed by a receive, with no matching of a reply to its
 * request.
 */
package com.valmerel.v364coresdk.core.bluethooth.impl;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.api.IBtleSlipClientConnection;
import com.valmerel.io.btle.api.core.BtDeviceAddress;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.api.core.EBtDeviceAddressType;
import com.valmerel.io.btle.api.exception.BtleAdapterException;
import com.valmerel.io.btle.api.exception.BtleSlipClientConnectFailedException;
import com.valmerel.io.btle.api.exception.BtleSlipClientNotConnectedException;
import com.valmerel.v364coresdk.core.bluethooth.IBtleV364Device;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BtleV364Device implements IBtleV364Device {
    /**
     * TAG is a compile-time constant, so its value is already available here although it is
     * declared further down.
     */
    private final Logger logger = Logger.getLogger(TAG);
    protected String address;
    private IBtleAdapter btleAdapter;
    /**
     * Applied as the transfer handler's receive timeout on each successful connect.
     */
    private static int CMD_TIMEOUT_MS = 5000;
    private static final String TAG = "BtleV364Device";
    private IBtleSlipClientConnection btleSlipClientConnection;

    public BtleV364Device(String vehicleAddress, IBtleAdapter btleAdapter) {
        address = vehicleAddress;
        this.btleAdapter = btleAdapter;
    }

    /**
     * Helper method to define the Connection settings,
     * Only allows for public addresses
     * @return the Connection Settings
     */
    private BtleSlipClientConnectionSettings defineBtleConnectionSettings(int timeout) {
        BtDeviceAddress btleAddress = BtDeviceAddress.fromString(address);
        BtTypedDeviceAddress btTypedDeviceAddress = new BtTypedDeviceAddress(EBtDeviceAddressType.PUBLIC,btleAddress);

        return new BtleSlipClientConnectionSettings.Builder()
                .setDeviceAddress(btTypedDeviceAddress)
                .setConnectTimeoutMs(timeout)
                .build();
    }

    @Override
    public boolean connect(int timeout) {
        try {
            BtleSlipClientConnectionSettings settings = defineBtleConnectionSettings(timeout);
            // Each call replaces the stored connection with a new one built from the current
            // settings.
            btleSlipClientConnection = btleAdapter.createSlipClientConnection(settings);
            btleSlipClientConnection.connect();
            // connect() can return without throwing while the link is still down; checking here
            // reports that as false and skips configuring the handler.
            if (btleSlipClientConnection.isConnected()) {
                btleSlipClientConnection.getTransferHandler().setReceiveTimeout(CMD_TIMEOUT_MS);
            } else {
                return false;
            }
            return true;
        } catch (BtleSlipClientNotConnectedException | BtleAdapterException | BtleSlipClientConnectFailedException e) {
            logger.log(Level.WARNING, e.getMessage());
            return false;
        }
    }

    @Override
    public void disconnect() {
        // The connection object is kept after disconnecting, so isConnected() then asks the
        // connection instead of taking the null branch.
        if(btleSlipClientConnection != null)
        {
            btleSlipClientConnection.disconnect();
        }
    }

    @Override
    public boolean isConnected() {
        return btleSlipClientConnection == null ? false : btleSlipClientConnection.isConnected();
    }

    @Override
    public boolean sendData(byte[] data) {
        return sendData(UBytes.createUnsafe(data));
    }

    protected boolean sendData(UBytes data) {
        // Only the missing-connection case is checked here; any IOException from the send is
        // logged and turned into false.
        if (btleSlipClientConnection == null)
            return false;

        try {
            btleSlipClientConnection.getTransferHandler().send(data);
        } catch (IOException e) {
            logger.log(Level.WARNING, e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public byte[] receiveData() {
        UBytes data = receiveUData();
        return data != null ? data.toArray() : null;
    }

    protected UBytes receiveUData() {
        if (btleSlipClientConnection == null)
            return null;

        try {
            // Blocks on the transfer handler, whose receive timeout was set in connect(); caught
            // exceptions fall through to the null below.
            return btleSlipClientConnection.getTransferHandler().receive();
        } catch (IOException | InterruptedException e) {
            logger.log(Level.WARNING, e.getMessage());
        }
        return null;
    }

    @Override
    public byte[] sendAndReceive(byte[] data) {
        // A failed send returns null at once, so no receive is attempted for a request that never
        // went out.
        if (sendData(data) == false)
            return null;

        return receiveData();
    }

    @Override
    public String getAddress() {
        return address;
    }
}
