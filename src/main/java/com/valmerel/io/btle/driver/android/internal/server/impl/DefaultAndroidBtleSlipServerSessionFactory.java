/*
 * Builds server sessions from the API settings. It converts the advertising settings and the
 * optional advertising and scan response payloads into Android AdvertiseSettings and
 * AdvertiseData, then wraps them in an AndroidBtleAdvHelper. It creates an event dispatcher bound
 * to the listener, the adapter and the current dispatch Handler, and hands all of these to a new
 * DefaultAndroidBtleSlipServerSession. The Handler defaults to one on the main looper and can be
 * replaced. Each session keeps the Handler that was current when it was created.
 */
package com.valmerel.io.btle.driver.android.internal.server.impl;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.IBtleSlipServerListener;
import com.valmerel.io.btle.api.core.BtUuid;
import com.valmerel.io.btle.api.core.BtleSlipServerAdvData;
import com.valmerel.io.btle.api.core.BtleSlipServerAdvSettings;
import com.valmerel.io.btle.api.core.BtleSlipServerSettings;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerEvtDispatcher;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerGattIoHandlerFactory;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerSession;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerSessionFactory;

import java.util.concurrent.atomic.AtomicReference;

public class DefaultAndroidBtleSlipServerSessionFactory implements IAndroidBtleSlipServerSessionFactory {
    /**
     * Created when the factory is constructed, bound to the main thread's Looper; read once per
     * createSlipServerSession() call.
     */
    private final AtomicReference<Handler> serverEvtDispatchHandlerRef = new AtomicReference<>(new Handler(Looper.getMainLooper()));


    //////

    protected final ITimestampProvider tsProvider;

    protected final IAndroidBtleSlipServerGattIoHandlerFactory gattIoHandlerFactory;

    //////


    public  DefaultAndroidBtleSlipServerSessionFactory(IAndroidBtleSlipServerGattIoHandlerFactory gattIoHandlerFactory, ITimestampProvider tsProvider) throws IllegalArgumentException {
        ArgUtils.assertNotNull(gattIoHandlerFactory);
        ArgUtils.assertNotNull(tsProvider);

        this.tsProvider = tsProvider;
        this.gattIoHandlerFactory = gattIoHandlerFactory;
    }


    //////

    @Override
    public Handler getServerEvtDispatchHandler() {
        return serverEvtDispatchHandlerRef.get();
    }


    @Override
    public void setServerEvtDispatchHandler(Handler handler) throws IllegalArgumentException {
        ArgUtils.assertNotNull(handler);
        // Only sessions created after this call use the new handler; dispatchers already built
        // keep the one they captured.
        this.serverEvtDispatchHandlerRef.set(handler);
    }


    //// ------------------------------------------------------- /// IAndroidBtleSlipServerSessionFactory //


    private AdvertiseSettings createAdvertiseSettings() {
        // Connectable, balanced mode and high TX power; a timeout of 0 means Android keeps
        // advertising until it is explicitly stopped.
        return new AdvertiseSettings.Builder()
                .setConnectable(true)
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setTimeout(0)
                .build();
    }


    private AdvertiseData doCreateAndroidAdvertiseData(final BtleSlipServerAdvData advData) {
        // A missing payload maps to null, so a settings object with no scan response passes null
        // to the helper for it.
        if (null == advData) {
            return null;
        }

        final AdvertiseData.Builder builder = new AdvertiseData.Builder();

        // Service UUIDs
        if (advData.hasServiceUuid16Arr()) {
            // Each UUID is added in its 128-bit form through getUuid128(), because ParcelUuid
            // wraps a full java.util.UUID.
            for (final BtUuid btUuid : advData.getServiceUuid16Arr()) {
                final ParcelUuid pUuid = new ParcelUuid(btUuid.getUuid128());
                builder.addServiceUuid(pUuid);
            }
        }

        // Service data
        if (advData.hasServiceDataUuid16()) {
            final IKeyValuePair<BtUuid, UBytes> svcData = advData.getServiceDataUuid16();
            // Only a single service data entry is supported: the key's UUID and the value bytes
            // copied out with toArray().
            builder.addServiceData(new ParcelUuid(svcData.getKey().getUuid128()), svcData.getValue().toArray());
        }

        // Manufacturer data
        if (advData.hasManufacturerSpecificData()) {
            final IKeyValuePair<Integer, UBytes> mfData = advData.getManufacturerSpecificData();
            // The pair's integer key is passed as the manufacturer ID and its bytes as the
            // payload.
            builder.addManufacturerData(mfData.getKey(), mfData.getValue().toArray());
        }

        // local name
        if (advData.isIncludeLocalName()) {
            // The device name is added only when requested; otherwise the builder's default
            // applies.
            builder.setIncludeDeviceName(true);
        }

        final AdvertiseData tmpAdvData = builder.build();
        return tmpAdvData;
    }


    /**
     * Builds a fresh AdvertiseSettings and fresh payloads on every call, so each session gets its
     * own helper.
     */
    public AndroidBtleAdvHelper createBtleAdvHelper(final BtleSlipServerAdvSettings advSettings) throws IllegalArgumentException {
        ArgUtils.assertNotNull(advSettings);

        AdvertiseSettings androidAdvSettings = createAdvertiseSettings();
        AdvertiseData androidAdvData = doCreateAndroidAdvertiseData(advSettings.getAdvData());
        AdvertiseData androidScanRespData = doCreateAndroidAdvertiseData(advSettings.getScanRespData());

        return new AndroidBtleAdvHelper(tsProvider, androidAdvSettings, androidAdvData, androidScanRespData);
    }


    @Override
    public IAndroidBtleSlipServerSession createSlipServerSession(IAndroidBtleAdapter adapter, BtleSlipServerSettings settings, IBtleSlipServerListener listener) throws IllegalArgumentException {
        ArgUtils.assertNotNull(adapter);
        ArgUtils.assertNotNull(listener);
        ArgUtils.assertNotNull(settings);

        AndroidBtleAdvHelper advHelper = createBtleAdvHelper(settings.getAdvSettings());

        // Captures the Handler current at this moment; later calls to
        // setServerEvtDispatchHandler() do not reach this session.
        IAndroidBtleSlipServerEvtDispatcher evtDispatcher = new DefaultAndroidBtleSlipServerEvtDispatcher(listener, adapter, serverEvtDispatchHandlerRef.get());
        return new DefaultAndroidBtleSlipServerSession(settings, gattIoHandlerFactory, advHelper, evtDispatcher);
    }

}
