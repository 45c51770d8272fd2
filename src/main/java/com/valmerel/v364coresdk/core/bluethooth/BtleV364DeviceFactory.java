package com.valmerel.v364coresdk.core.bluethooth;

import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.csl.client.ICslClientBasicFactory;
import com.valmerel.io.csl.client.connector.btle.conn.IBtleCslClientConnectionFactory;
import com.valmerel.io.csl.client.connector.btle.impl.DefaultBtleCslClientConnector;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.impl.DefaultCslClientBasicFactory;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.impl.Csl2FactoryCryptoUtils;
import com.valmerel.io.csl.core.impl.DefaultCsl2EcdhAesCoreFactory;
import com.valmerel.v364coresdk.core.bluethooth.impl.BtleCslV364Device;
import com.valmerel.v364coresdk.core.bluethooth.impl.BtleV364Device;

import java.util.Map;

/**
 * Singleton factory creating secure (CSL) or insecure Btle V364 devices
 */
public class BtleV364DeviceFactory {

    /**
     * Stays null until initialize() runs, so getInstance() returns null before that.
     */
    private static BtleV364DeviceFactory INSTANCE;

    private IBtleAdapter btAdapter;
    private IBtleCslClientConnectionFactory btleCslClientConnectionFactory;
    private ICslClientContext cslClientContext;
    private ICslClientBasicFactory cslClientBasicFactory;

    /**
     * In milliseconds. It is applied as the session IO timeout of the one client context that
     * every secure device from this factory shares.
     */
    private static int CSL_HANDSHAKE_TIMEOUT = 5000;

    /**
     * This method needs to be called prior to using anything else in this class.
     * It perform the initialization of internal members of the BtleV364DeviceFactory class.
     * @param btAdapter
     * @throws BtleV364DeviceException
     */
    public static void initialize(IBtleAdapter btAdapter) throws BtleV364DeviceException {
        // Calling this again replaces the instance. Devices created earlier keep the adapter,
        // context and factories they were given, so they go on using the old ones.
        INSTANCE = new BtleV364DeviceFactory(btAdapter);
    }

    /**
     * @return the instance to the BtleV364DeviceFactory class
     */
    public static BtleV364DeviceFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Create an instance of the BtleV364DeviceFactory
     */
    protected BtleV364DeviceFactory(IBtleAdapter btAdapter) throws BtleV364DeviceException {
        try {
            this.btAdapter = btAdapter;
            // Any CslCryptoException raised while the crypto setup is built surfaces from
            // initialize() as a BtleV364DeviceException.
            Map<CslCryptoSystemID, ICslCryptoKeyProvider> cryptKeyStoreMap = Csl2FactoryCryptoUtils.createDefaultAesEcdhCryptoKeyProviderMap();
            DefaultCsl2EcdhAesCoreFactory coreFactory = new DefaultCsl2EcdhAesCoreFactory(cryptKeyStoreMap, Csl2FactoryCryptoUtils.createDefaultKd56cSettings());
            cslClientBasicFactory = new DefaultCslClientBasicFactory(coreFactory);
            cslClientContext = cslClientBasicFactory.createClientContext();
            // This must be set before the connection factory is created and before any device is
            // made, because all secure devices receive this same context.
            cslClientContext.getClientIoSettings().setSessionIoTimeout(CSL_HANDSHAKE_TIMEOUT);
            DefaultBtleCslClientConnector btleCslClientConnector = new DefaultBtleCslClientConnector();
            btleCslClientConnectionFactory = btleCslClientConnector.createClientConnectionFactory(btAdapter);
        } catch (CslCryptoException e) {
            throw new BtleV364DeviceException(e.getMessage());
        }
    }

    /**
     * Helper method to obtain the factory that allows CSL connections
     * (only allows for point-to-point connections for a single Bluetooth adapter)
     * @return the connection factory created during the instance initialization of the BtleV364DeviceFactory
     */
    protected IBtleCslClientConnectionFactory getBtleCslClientConnectionFactory() {
        return btleCslClientConnectionFactory;
    }

    /**
     * Helper method to obtain the SDK's context
     * @return the SDK's context created during the instance initialization of the BtleV364DeviceFactory
     */
    protected ICslClientContext getCslClientContext() {
        return cslClientContext;
    }

    /**
     * Helper method to obtain the factory to create all required SDK objects
     * @return the factory to create all required SDK objects
     */
    protected ICslClientBasicFactory getCslClientBasicFactory() {
        return cslClientBasicFactory;
    }

    /**
     * Helper method to obtain the BTLE adapter
     * @return the BTLE adapter
     */
    protected IBtleAdapter getBtAdapter() {
        return btAdapter;
    }

    /**
     * Method to insTaNce a Btle V364 Device based on a btle address
     * @param btleV364DeviceType secure or insecure
     * @param btAddress the bluetooth address of the Device to be created
     * @return secure or insecure Btle V364 device
     */
    public IBtleV364Device createBtleV364Device(BtleV364DeviceType btleV364DeviceType, String btAddress)
    {
        // A null type makes this switch throw NullPointerException rather than return null.
        switch (btleV364DeviceType) {
            case SECURE:
                // The address is not checked here. It is only parsed when connect() builds the
                // connection settings.
                return new BtleCslV364Device(btAddress, getBtleCslClientConnectionFactory(), getCslClientContext(), getCslClientBasicFactory());
            case INSECURE:
                return new BtleV364Device(btAddress, getBtAdapter());
            default:
                // Only reached if a new enum constant is added without a matching case, and
                // callers then get null.
                return null;
        }
    }
}
