package com.valmerel.io.btle.driver.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.DateTimeUtils;
import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.IBtleAdapterCapabilities;
import com.valmerel.io.btle.api.IBtleManager;
import com.valmerel.io.btle.api.core.EBtPhy;
import com.valmerel.io.btle.api.exception.BtleDriverException;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleManager;
import com.valmerel.io.btle.driver.android.internal.client.impl.DefaultAndroidBtleClientConnectionFactory;
import com.valmerel.io.btle.driver.android.internal.impl.DefaultAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.impl.DefaultAndroidBtleManager;
import com.valmerel.io.btle.driver.android.internal.scanner.IAndroidBtleScanner;
import com.valmerel.io.btle.driver.android.internal.scanner.impl.DefaultAndroidBtleScannerApi18;
import com.valmerel.io.btle.driver.android.internal.scanner.impl.DefaultAndroidBtleScannerApi21;
import com.valmerel.io.btle.driver.android.internal.scanner.impl.DefaultAndroidBtleScannerApi23;
import com.valmerel.io.btle.driver.android.internal.scanner.impl.DefaultAndroidBtleScannerApi24;
import com.valmerel.io.btle.driver.android.internal.scanner.impl.DefaultAndroidBtleScannerApi29;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServer;
import com.valmerel.io.btle.driver.android.internal.server.impl.DefaultAndroidBtleSlipServer;
import com.valmerel.io.btle.driver.android.internal.server.impl.DefaultAndroidBtleSlipServerConnectionFactory;
import com.valmerel.io.btle.driver.android.internal.server.impl.DefaultAndroidBtleSlipServerGattIoHandlerFactory;
import com.valmerel.io.btle.driver.android.internal.server.impl.DefaultAndroidBtleSlipServerSessionFactory;
import com.valmerel.io.btle.driver.android.internal.server.impl.NoopAndroidBtleSlipServer;
import com.valmerel.io.btle.driver.core.adapter.DefaultBtleAdapterCapabilities;

import java.util.concurrent.atomic.AtomicReference;

/*
 * Android BTLE driver (API level 18 and higher)
 */
public final class BtleDriverAndroid
{
    /**
     * Volatile is required for the double-checked locking in getInstance(). Without it, another
     * thread could see a reference to a driver that is only partly constructed.
     */
    private static volatile BtleDriverAndroid instance;

    /**
     * Check driver instance initialization flag
     * @return {@code true} if driver already initialized, {@code false} otherwise
     */
    public static boolean isInstanceInitialized()
    {
        // This is false until getInstance(Context) has run once, and it never goes back to false
        // afterwards.
        return (instance != null);
    }

    /**
     * Get driver instance or {@code null} if driver instance isn't initialized yet
     *
     * @return driver instance or {@code null}
     */
    public static BtleDriverAndroid getInstanceOrNull()
    {
        // This never creates the driver, so it returns null until getInstance(Context) has been
        // called.
        return instance;
    }

    /**
     * Get existing or new BTLE driver instance
     *
     * @param appCtx   valid Android application context instance
     * @return {@link BtleDriverAndroid} instance
     * @throws IllegalArgumentException
     */
    public static BtleDriverAndroid getInstance(Context appCtx) throws IllegalArgumentException
    {
        // The context is checked even when the driver already exists, so a null argument always
        // fails.
        ArgUtils.assertNotNull(appCtx);

        // First check without a lock keeps later calls cheap. Only the first successful call
        // creates the driver. Contexts passed later are ignored.
        if (null == instance) {
            synchronized (BtleDriverAndroid.class) {
                // Checked again under the class lock, so two racing first callers still create
                // only one driver.
                if (null == instance) {
                    // The application context is stored rather than the one passed in, so an
                    // Activity context is not kept alive by this process-wide singleton.
                    final Context ac = appCtx.getApplicationContext();
                    instance = new BtleDriverAndroid(ac);
                }
            }
        }

        return instance;
    }


    protected final Context appContext;
    protected final ITimeoutFactory timeoutFactory;
    protected final ITimestampProvider unixTsProvider;

    /**
     * Holds null until init() succeeds. It is set only once, after every component has been built.
     */
    protected final AtomicReference<IAndroidBtleManager> btManagerRef;


    private BtleDriverAndroid(Context appCtx) throws IllegalArgumentException
    {
        this.btManagerRef = new AtomicReference<>(null);

        ArgUtils.assertNotNull(appCtx);

        this.appContext = appCtx;
        this.timeoutFactory = DateTimeUtils.createDefaultTimeoutFactory();
        this.unixTsProvider = DateTimeUtils.createUnixTimestampProvider();
    }

    /**
     * Get the "application" context
     *
     * @return application context
     */
    public Context getAppContext()
    {
        return this.appContext;
    }

    /**
     * Get BTLE manager initialization status (i.e. whether the driver's BTLE component is functional
     * and ready to use from the client's perspective).
     *
     * @return BTLE manager initialization flag
     * @see #getBtManager
     */
    public boolean isBtManagerInitialized()
    {
        return (this.btManagerRef.get() != null);
    }


    /**
     * Get BTLE manager instance
     *
     * @return BTLE manager instance
     * @throws BtleDriverException
     * @see #isBtManagerInitialized()
     */
    public IBtleManager getBtManager() throws BtleDriverException
    {
        final IBtleManager manager = this.btManagerRef.get();
        // Fast path without a lock. init() checks again under its own lock, so concurrent first
        // callers still get the same manager.
        return (manager != null) ? (manager) : (this.init());
    }

    /**
     * Get scanner event dispatch handler. In order to dispatch scanner event callbacks on the
     * user's specific thread/looper, this method can be used to get the handler instance used
     * exclusively to post related events/runnables.
     *
     * @return scanner event dispatch handler
     * @throws BtleDriverException
     */
    public Handler getScanEvtDispatchHandler() throws BtleDriverException
    {
        try {
            // The cast always holds because btManagerRef only stores IAndroidBtleManager. Runtime
            // errors are wrapped below. A BtleDriverException from init() passes through
            // unchanged.
            final IAndroidBtleManager manager = (IAndroidBtleManager) this.getBtManager();
            final IAndroidBtleScanner scanner = manager.getDefaultAdapter().getBtleScanner();
            return scanner.getScanEvtDispatchHandler();
        }
        catch (RuntimeException rex) {
            throw new BtleDriverException("internal error", rex);
        }
    }

    /**
     * Set scanner event dispatch handler
     *
     * @param handler event dispatch handler
     * @throws IllegalArgumentException
     * @throws BtleDriverException
     * @see #getScanEvtDispatchHandler
     */
    public void setScanEvtDispatchHandler(Handler handler) throws IllegalArgumentException,
            BtleDriverException
    {
        // The handler is checked first, so a null argument never triggers manager creation.
        ArgUtils.assertNotNull(handler);

        try {
            // The first call here may build the whole manager, which can throw BtleDriverException
            // if Bluetooth is not available.
            final IAndroidBtleManager manager = (IAndroidBtleManager) this.getBtManager();
            final IAndroidBtleScanner scanner = manager.getDefaultAdapter().getBtleScanner();
            scanner.setScanEvtDispatchHandler(handler);
        }
        catch (RuntimeException rex) {
            throw new BtleDriverException("internal error", rex);
        }
    }

    /**
     * Get GATT i/o settings
     *
     * @return GATT i/o settings
     * @throws BtleDriverException
     * @see #setGattIoSettings
     */
    public BtleAndroidGattIoSettings getGattIoSettings() throws BtleDriverException
    {
        try {
            final IAndroidBtleManager manager = (IAndroidBtleManager) this.getBtManager();
            // These are the adapter's current settings. Changes made through setGattIoSettings()
            // show up here.
            return manager.getDefaultAdapter().getGattIoSettings();
        }
        catch (RuntimeException rex) {
            throw new BtleDriverException("internal error", rex);
        }
    }

    /**
     * Set GATT i/o settings
     *
     * @param settings GATT i/o settings
     * @throws IllegalArgumentException
     * @throws BtleDriverException
     * @see #getGattIoSettings
     */
    public void setGattIoSettings(BtleAndroidGattIoSettings settings)
            throws IllegalArgumentException, BtleDriverException
    {
        // The null check happens before getBtManager(), so a bad argument fails without touching
        // Bluetooth.
        ArgUtils.assertNotNull(settings);

        try {
            final IAndroidBtleManager manager = (IAndroidBtleManager) this.getBtManager();

            manager.getDefaultAdapter().setGattIoSettings(settings);
        }
        catch (RuntimeException rex) {
            throw new BtleDriverException("internal error", rex);
        }
    }

    /**
     * Check if location permission is generally needed to perform BTLE scan (i.e. "allow" flag is
     * needed to be set beforehand)
     *
     * @return {@code true} if location permission is required for BTLE scan, {@code false} otherwise
     */
    public boolean isLocationPermissionRequiredForScan()
    {
        // Depends only on the device's API level (23 and up), not on the app's target SDK.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * Check if FINE location permission is the only one acceptable to perform BTLE scan, i.e. both
     * the platform and the client's target SDK version are {@link Build.VERSION_CODES#Q} or above.
     *
     * @return {@code true} if both the platform and the client's target SDK version are
     * {@link Build.VERSION_CODES#Q} or above, {@code false} otherwise
     */
    public boolean isOnlyFineLocationPermissionAcceptableForScan()
    {
        // Below API 29 this is always false, whatever the app targets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }

        final ApplicationInfo ai = this.appContext.getApplicationInfo();
        // Both the device and the app must be at 29 or above. Example: a device on API 29 running
        // an app that targets 28 returns false.
        return (ai.targetSdkVersion >= Build.VERSION_CODES.Q);
    }

    /**
     * Check if BTLE scan results will be available only if location services are actually enabled
     * (as supposed to, only if location access permission is simply granted, or vice versa)
     *
     * @return {@code true} if location services are needed at the moment to make scan results
     * available, {@code false} otherwise
     */
    public boolean isLocationRequiredForScanResults()
    {
        // location services restriction is present since API level 23

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Devices below API 23 never need location services for scan results.
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // starting from API level 28, location services always need
            // to be turned on in order to have BTLE scan results
            return true;
        }

        // For API 23 to 27 the answer depends on a check at runtime, made by the API 23 scanner
        // class.
        return DefaultAndroidBtleScannerApi23.isLocationRequiredForScanResults(
                this.appContext, true);
    }


    /**
     * Branches must go from newest to oldest API level. Each test is ">=", so an older branch
     * placed first would also catch newer devices. Example: API 26 gets the API 24 scanner, and
     * API 22 gets the API 21 one.
     */
    private IAndroidBtleScanner doCreateBtleScanner() throws BtleDriverException
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // >= Android 10 (Q/29)
            final DefaultAndroidBtleScannerApi29 scanner = new DefaultAndroidBtleScannerApi29(
                    this.unixTsProvider, this.appContext);

            return scanner;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // >= Android 7.0 (N/24)
            final DefaultAndroidBtleScannerApi24 scanner = new DefaultAndroidBtleScannerApi24(
                    this.unixTsProvider, this.appContext);

            return scanner;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // == Android 6.0 (M/23)
            final DefaultAndroidBtleScannerApi23 scanner = new DefaultAndroidBtleScannerApi23(
                    this.unixTsProvider, this.appContext);

            return scanner;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // >= Android 5.0 (L/21) and < Android 6.0 (M/23)
            final DefaultAndroidBtleScannerApi21 scanner = new DefaultAndroidBtleScannerApi21(
                    this.unixTsProvider, this.appContext);

            return scanner;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // >= Android 4.3 (J/18) and < Android 5.0 (L/21)
            final DefaultAndroidBtleScannerApi18 scanner = new DefaultAndroidBtleScannerApi18(
                    this.unixTsProvider, this.appContext);

            return scanner;
        }
        else {
            // Below API 18 init() fails here. No manager is stored, so every later getBtManager()
            // call tries again and throws again.
            throw new BtleDriverException("Unsupported SDK version: " + Build.VERSION.SDK_INT);
        }
    }

    /**
     * Below API 21 a no-op server is used, so init() still succeeds on API 18 to 20 with scanning
     * and client connections only.
     */
    private IAndroidBtleSlipServer doCreateBtleSlipServer(
            BluetoothManager androidBluetoothManager) throws IllegalArgumentException,
            BtleDriverException
    {
        final int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // The factories are chained in this order: connection, GATT I/O handler, session,
            // server. Each later factory takes the one before it.
            final DefaultAndroidBtleSlipServerConnectionFactory connFact =
                    new DefaultAndroidBtleSlipServerConnectionFactory(this.timeoutFactory);

            final DefaultAndroidBtleSlipServerGattIoHandlerFactory gattIoHandlerFact =
                    new DefaultAndroidBtleSlipServerGattIoHandlerFactory(this.appContext,
                            androidBluetoothManager, connFact, this.unixTsProvider);

            final DefaultAndroidBtleSlipServerSessionFactory sessionFact =
                    new DefaultAndroidBtleSlipServerSessionFactory(gattIoHandlerFact,
                            this.unixTsProvider);

            return new DefaultAndroidBtleSlipServer(this.appContext, sessionFact);
        }
        else {
            // < Android 5.0 (L/21)
            return new NoopAndroidBtleSlipServer();
        }
    }

    /**
     * Capabilities not set here stay at the builder's defaults.
     */
    private IBtleAdapterCapabilities doInspectAdapterCapabilities(BluetoothAdapter adp)
            throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(adp);

        final DefaultBtleAdapterCapabilities.Builder caps =
                new DefaultBtleAdapterCapabilities.Builder();

        // Scan filtering is only declared supported from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Individual scan filters supported
            caps.setScanFilteringSupported(true);
        }

        // The 2M PHY is only queried from API 26 onward, because isLe2MPhySupported() does not
        // exist on older platforms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // PHYs
            caps.setPhySupported(EBtPhy.LE_2M, adp.isLe2MPhySupported());
        }

        return caps.build();
    }

    /*
     * Lazily create the BTLE manager (scanner, client connection factory, SLIP server, adapter)
     */
    protected final IBtleManager init() throws BtleDriverException
    {
        // synchronized on the BTLE manager reference
        synchronized (this.btManagerRef) {
            // Checked again under the lock, so threads that missed the fast path do not build a
            // second manager.
            final IBtleManager manager = this.btManagerRef.get();

            if (manager != null) {
                // already initialized, nothing to do
                return manager;
            }

            final BluetoothManager androidBluetoothManager =
                    (BluetoothManager) this.appContext.getSystemService(Context.BLUETOOTH_SERVICE);

            // Devices without Bluetooth support can return null here. The exception leaves
            // btManagerRef null, so later calls retry.
            if (null == androidBluetoothManager) {
                throw new BtleDriverException("Android Bluetooth service not available");
            }

            final BluetoothAdapter adp = androidBluetoothManager.getAdapter();

            // A missing adapter also aborts before anything is stored.
            if (null == adp) {
                throw new BtleDriverException("Android Bluetooth adapter not available");
            }

            // All components are built before the manager is published. If any step throws,
            // nothing is stored and the next call starts again from scratch.
            final IBtleAdapterCapabilities adpCaps = this.doInspectAdapterCapabilities(adp);

            // Android BTLE scanner
            final IAndroidBtleScanner scanner = this.doCreateBtleScanner();

            // Android BTLE client connection factory
            final DefaultAndroidBtleClientConnectionFactory clientConnFactory =
                    new DefaultAndroidBtleClientConnectionFactory(this.appContext,
                            this.unixTsProvider, this.timeoutFactory);

            // Android BTLE SLIP server
            final IAndroidBtleSlipServer slipServer = this.doCreateBtleSlipServer(
                    androidBluetoothManager);

            // Android BTLE adapter
            final DefaultAndroidBtleAdapter androidBtleAdapter = new DefaultAndroidBtleAdapter(adp,
                    adpCaps, scanner, clientConnFactory, slipServer);

            // Android BTLE manager
            final DefaultAndroidBtleManager androidBtleManager = new DefaultAndroidBtleManager(
                    androidBtleAdapter);

            // Published last, so isBtManagerInitialized() turns true only for a fully built
            // manager.
            this.btManagerRef.set(androidBtleManager);
            return androidBtleManager;
        }
    }
}
