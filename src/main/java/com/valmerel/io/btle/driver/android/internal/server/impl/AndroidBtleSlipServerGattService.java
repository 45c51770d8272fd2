/*
 * Builds one primary Android GATT service from a configuration's UUIDs, holding two output and two
 * input characteristics. Output characteristics let clients read and subscribe to notifications,
 * and each gets its own readable and writable client configuration descriptor so a client can turn
 * notifications on. Input characteristics accept writes without response and carry no descriptor.
 * All objects are built and assembled in the constructor; the getters return the very instances
 * registered in the service.
 */
package com.valmerel.io.btle.driver.android.internal.server.impl;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.core.BtleSlipServerGattConfiguration;
import com.valmerel.io.btle.driver.core.gatt.BtGattAttributeTypeConstants;

import java.util.UUID;

/**
 * Every field is assigned once in the constructor and this class offers no way to replace them.
 */
class AndroidBtleSlipServerGattService
        extends AbstractSimplePojo {

    //-- const/static area
    //

    public static final int INPUT_CH_PROPERTIES = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;

    /**
     * READ lets a client fetch the current value and NOTIFY lets the server push updates, which a
     * client enables through the descriptor added below.
     */
    public static final int OUTPUT_CH_PROPERTIES =
            BluetoothGattCharacteristic.PROPERTY_READ
                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY;

    /**
     * Write is needed for a client to store its notification setting in the descriptor, read for
     * it to read that setting back.
     */
    public static final int CLIENT_CFG_DESC_PERMISSIONS =
            BluetoothGattDescriptor.PERMISSION_READ
                    | BluetoothGattDescriptor.PERMISSION_WRITE;

    /**
     * Read only, matching PROPERTY_READ, so clients cannot write to output characteristics.
     */
    public static final int OUTPUT_CH_PERMISSIONS = BluetoothGattCharacteristic.PERMISSION_READ;

    /**
     * Write only, matching PROPERTY_WRITE_NO_RESPONSE, so clients cannot read input
     * characteristics.
     */
    public static final int INPUT_CH_PERMISSIONS = BluetoothGattCharacteristic.PERMISSION_WRITE;

    //-- members area
    //

    private final BluetoothGattService androidGattService;

    private final BluetoothGattCharacteristic androidInputCh;

    private final BluetoothGattCharacteristic androidOutputCh;

    private final BluetoothGattCharacteristic androidExtraInputCh;

    private final BluetoothGattCharacteristic androidExtraOutputCh;

    //-- ctor area
    //

    /**
     * @param cfg Gatt attr. cfg
     * @throws IllegalArgumentException
     */
    public AndroidBtleSlipServerGattService(BtleSlipServerGattConfiguration cfg)
            throws IllegalArgumentException {
        // Checked first because every following step dereferences cfg for a UUID.
        ArgUtils.assertNotNull(cfg);

        // Init. GATT service (OUTPUT ch.).

        this.androidOutputCh = new BluetoothGattCharacteristic(
                cfg.getOutputCharacteristicUuid().getUuid128(),
                OUTPUT_CH_PROPERTIES,
                OUTPUT_CH_PERMISSIONS);
        // Each call builds a new descriptor, so the two output characteristics never share one
        // descriptor object.
        this.androidOutputCh.addDescriptor(
                this.doCreateGattDescClientCfgRw());

        // Init. GATT service (INPUT ch.).

        this.androidInputCh = new BluetoothGattCharacteristic(
                cfg.getInputCharacteristicUuid().getUuid128(),
                INPUT_CH_PROPERTIES,
                INPUT_CH_PERMISSIONS);

        // Init. GATT service (extra OUTPUT ch.).

        this.androidExtraOutputCh = new BluetoothGattCharacteristic(
                cfg.getExtraOutputCharacteristicUuid().getUuid128(),
                OUTPUT_CH_PROPERTIES,
                OUTPUT_CH_PERMISSIONS);
        // Same pattern as the main output characteristic; the extra input characteristic below,
        // like the main one, has no NOTIFY and so no descriptor.
        this.androidExtraOutputCh.addDescriptor(
                this.doCreateGattDescClientCfgRw());

        // Init. GATT service (extra INPUT ch.).

        this.androidExtraInputCh = new BluetoothGattCharacteristic(
                cfg.getExtraInputCharacteristicUuid().getUuid128(),
                INPUT_CH_PROPERTIES,
                INPUT_CH_PERMISSIONS);

        // Init. GATT service and assemble.

        this.androidGattService = new BluetoothGattService(
                cfg.getServiceUuid().getUuid128(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);

        // Characteristics are added in the order output, input, extra output, extra input, and the
        // service holds them in that order.
        this.androidGattService.addCharacteristic(
                this.androidOutputCh);
        this.androidGattService.addCharacteristic(
                this.androidInputCh);
        this.androidGattService.addCharacteristic(
                this.androidExtraOutputCh);
        this.androidGattService.addCharacteristic(
                this.androidExtraInputCh);
    }

    //-- methods area
    //

    /**
     * @return newly created <code>RW</code> Client Config descriptor
     */
    private final BluetoothGattDescriptor doCreateGattDescClientCfgRw() {
        // The descriptor UUID comes from the shared client configuration constant rather than from
        // cfg, so it is the same for every service built here.
        UUID descAttrUuid = BtGattAttributeTypeConstants
                .TYPE_UUID_CHARACTERISTIC_CLIENT_CFG
                .getUuid128();

        // No extra permissions beyond read and write are set on the descriptor.
        return new BluetoothGattDescriptor(
                descAttrUuid,
                CLIENT_CFG_DESC_PERMISSIONS);
    }

    /**
     * @return Gatt service
     */
    public BluetoothGattService getAndroidGattService() {
        return this.androidGattService;
    }

    /**
     * @return Gatt ch.
     */
    public BluetoothGattCharacteristic getAndroidInputCh() {
        // Returns the same object added to the service, so callers can match incoming requests
        // against it or set its value directly.
        return this.androidInputCh;
    }

    /**
     * @return Gatt ch.
     */
    public BluetoothGattCharacteristic getAndroidOutputCh() {
        return this.androidOutputCh;
    }

    /**
     * @return Gatt ch.
     */
    public BluetoothGattCharacteristic getAndroidExtraInputCh() {
        return this.androidExtraInputCh;
    }

    /**
     * @return Gatt ch.
     */
    public BluetoothGattCharacteristic getAndroidExtraOutputCh() {
        return this.androidExtraOutputCh;
    }

}
