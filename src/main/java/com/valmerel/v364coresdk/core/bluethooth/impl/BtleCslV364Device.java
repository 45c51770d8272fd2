/*
 * Wraps a CSL-secured Bluetooth LE link to one device behind IBtleV364Device. connect() drops any
 * earlier link, builds a unicast connection from the injected factory and context with settings
 * for a public address, opens it, then starts a session and a data channel bound to that
 * connection. Every data method goes through that channel and returns false or null while it is
 * absent. sendData saves the transaction number the channel hands back, and receiveData asks the
 * channel for the reply to that saved number. sendAndReceive does both in one channel call and
 * then recomputes the saved number from the session.
 */
package com.valmerel.v364coresdk.core.bluethooth.impl;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.btle.api.core.BtDeviceAddress;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.api.core.EBtDeviceAddressType;
import com.valmerel.io.csl.client.ICslClientBasicFactory;
import com.valmerel.io.csl.client.channel.data.ICslClientDataChannelFactory;
import com.valmerel.io.csl.client.channel.data.ICslUnicastClientDataChannelExt;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.connector.btle.conn.IBtleCslClientConnectionFactory;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientConnectFailedException;
import com.valmerel.io.csl.client.exception.CslClientCreationException;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.ICslClientSessionHandler;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInitException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInvalidException;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.v364coresdk.core.bluethooth.IBtleV364Device;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BtleCslV364Device implements IBtleV364Device {
    private static final String TAG = "BtleCslV364Device";

    private final Logger logger = Logger.getLogger(TAG);

    protected String address;
    protected ICslClientBasicFactory cslClientBasicFactory;
    /**
     * Transaction number of the latest request, set by sendData and sendAndReceive and passed to
     * receive to select the matching reply; it stays null until the first send.
     */
    protected CslTaNumber lastCslTaNumber;
    /**
     * Set together with session in openCslSession and cleared together in disconnect; the data
     * methods treat a null channel as no usable connection.
     */
    protected ICslUnicastClientDataChannelExt cslUnicastClientDataChannelExt;
    protected ICslUnicastClientConnection cslUnicastClientConnection;
    protected IBtleCslClientConnectionFactory clientConnectionFactory;
    protected ICslClientSession session;
    protected ICslClientContext clientContext;

    /**
     * Passed as the timeout to every channel receive and sendReceive call.
     */
    private static int CMD_TIMEOUT_MS = 5000;

    /**
     * Method to create a Secure Btle Vehicle SDK object
     *
     * @param vehicleAddress              the vehicle address
     * @param clientConnectionFactory     the factory to create CSL Client Connections
     * @param clientContext               the CSL Client Context
     * @param cslClientBasicFactory       the CSL Basic Factory
     */
    public BtleCslV364Device(String vehicleAddress, IBtleCslClientConnectionFactory clientConnectionFactory,
                             ICslClientContext clientContext, ICslClientBasicFactory cslClientBasicFactory) {
        this.address = vehicleAddress;
        this.clientConnectionFactory = clientConnectionFactory;
        this.clientContext = clientContext;
        this.cslClientBasicFactory = cslClientBasicFactory;
    }

    /**
     * Helper method to define the CSL Connection settings,
     * only allows for public addresses
     *
     * @return the Connection Settings for CSL
     */
    private BtleSlipClientConnectionSettings defineBtleConnectionSettings(int timeout) {
        // The stored string is parsed on every connect, and the address is always typed as PUBLIC.
        BtDeviceAddress btleAddress = BtDeviceAddress.fromString(this.address);
        BtTypedDeviceAddress btTypedDeviceAddress = new BtTypedDeviceAddress(EBtDeviceAddressType.PUBLIC, btleAddress);
        return new BtleSlipClientConnectionSettings.Builder().setDeviceAddress(btTypedDeviceAddress).setConnectTimeoutMs(timeout).build();
    }

    /**
     * initializes a session. If the session was already set before, it simple returns true
     * @return true success, otherwise false
     */
    private boolean openCslSession() {
        try {
            // Both helpers are created on each call, even when the existing session is kept.
            ICslClientSessionHandler sessionHandler = cslClientBasicFactory.createSessionHandler();
            ICslClientDataChannelFactory channelFactory = cslClientBasicFactory.createDataChannelFactory();
            // A still-valid session is reused; otherwise a new session is started over the current
            // connection and a new channel bound to it, so the channel always belongs to the
            // current session.
            if (session == null || !session.isValid()) {
                session = sessionHandler.startSession(cslUnicastClientConnection);
                cslUnicastClientDataChannelExt = channelFactory.createChannelExt(cslUnicastClientConnection, session);
                logger.info("CSL - Initialized session: " + session.getSessionId());
            }
            return true;
        } catch (InterruptedException | CslClientNotConnectedException | CslClientSessionInitException | CslClientSessionInvalidException cslClientIoException) {
            logger.log(Level.WARNING, cslClientIoException.getMessage());
            return false;
        }
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public boolean connect(int timeout) {
        try {
            // Clearing the old session and channel and closing any previous connection first means
            // a reconnect never carries a session over from an earlier link.
            disconnect();
            cslUnicastClientConnection = clientConnectionFactory
                    .createUnicastClientConnection(clientContext, defineBtleConnectionSettings(timeout));
            // A failed connect surfaces as CslClientConnectFailedException, handled below, so the
            // session step only runs after this call returns.
            cslUnicastClientConnection.connect();

            // If starting the session fails, the BLE link opened above is closed again.
            if (!openCslSession()) {
                disconnect();
                return false;
            }
            return true;
        } catch (CslClientConnectFailedException | CslClientCreationException e) {
            logger.log(Level.WARNING, e.getMessage());
            return false;
        }
    }

    @Override
    public void disconnect() {
        // The session and channel are dropped, so a later connect() starts a new session.
        session = null;
        cslUnicastClientDataChannelExt = null;
        if (cslUnicastClientConnection != null)
            cslUnicastClientConnection.disconnect();
    }

    @Override
    public boolean isConnected() {
        // Reflects only the state of the underlying link, not whether a session and channel exist.
        return (cslUnicastClientConnection == null) ? false : cslUnicastClientConnection.isConnected();
    }

    @Override
    public boolean sendData(byte[] data) {
        // Converts the array and delegates to the UBytes overload, which does the state checks.
        return sendData(UBytes.createUnsafe(data));
    }

    protected boolean sendData(UBytes data) {
        // The channel is non-null only after a successful openCslSession, so this also rejects a
        // link whose session setup failed.
        if (cslUnicastClientConnection == null || cslUnicastClientDataChannelExt == null)
            return false;

        try {
            // Saving the returned number lets the next receiveUData request the reply to this
            // exact request.
            this.lastCslTaNumber = this.cslUnicastClientDataChannelExt.send(data);
            return true;
        } catch (InterruptedException | CslClientNotConnectedException | CslClientIoException cslClientIoException) {
            logger.log(Level.WARNING, cslClientIoException.getMessage());
            return false;
        }
    }

    @Override
    public byte[] receiveData() {
        UBytes data = receiveUData();
        // A null from receiveUData (no channel or a caught exception) is passed on as null, not as
        // an empty array.
        return data != null ? data.toArray() : null;
    }

    protected UBytes receiveUData() {
        if (cslUnicastClientConnection == null || cslUnicastClientDataChannelExt == null)
            return null;

        try {
            // Waits up to CMD_TIMEOUT_MS for the reply tagged with lastCslTaNumber; if no send has
            // happened yet, that number is null.
            return cslUnicastClientDataChannelExt.receive(CMD_TIMEOUT_MS, lastCslTaNumber);
        } catch (InterruptedException | CslClientNotConnectedException | CslClientIoException cslClientIoException) {
            logger.log(Level.WARNING, cslClientIoException.getMessage());
            return null;
        }
    }

    @Override
    public byte[] sendAndReceive(byte[] data) {
        UBytes uData = sendAndReceive(UBytes.createUnsafe(data));
        return uData != null ? uData.toArray() : null;
    }

    /**
     * Sends and waits in one channel call, so unlike the interface's description it does not go
     * through sendData and receiveData.
     */
    protected UBytes sendAndReceive(UBytes data) {
        if (cslUnicastClientConnection == null || cslUnicastClientDataChannelExt == null)
            return null;

        try {
            UBytes uBytes = cslUnicastClientDataChannelExt.sendReceive(data, CMD_TIMEOUT_MS);
            // sendReceive returns only the reply, so the number it used is taken as the session's
            // next number minus one; for example, a next number of 8 stores 7, keeping a later
            // receiveData aligned with this exchange.
            this.lastCslTaNumber = new CslTaNumber(this.cslUnicastClientDataChannelExt.getClientSession().getNextTaNumber().getValue() - 1);
            return uBytes;
        } catch (InterruptedException | CslClientNotConnectedException | CslClientIoException cslClientIoException) {
            logger.log(Level.WARNING, cslClientIoException.getMessage());
            return null;
        }
    }
}
