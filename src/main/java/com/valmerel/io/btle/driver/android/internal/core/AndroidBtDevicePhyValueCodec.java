/*
 * Maps the driver's PHY enum to Android's BluetoothDevice PHY integer constants and back, covering
 * only LE_1M and LE_2M. Any other enum constant or integer makes encode or decode throw
 * InvalidInputException, so the two switches stay exact mirrors of each other.
 */
package com.valmerel.io.btle.driver.android.internal.core;

import android.bluetooth.BluetoothDevice;

import com.valmerel.iclc.io.codec.ISimpleCodec;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.core.EBtPhy;

public class AndroidBtDevicePhyValueCodec implements ISimpleCodec<EBtPhy, Integer> {
    @Override
    public Integer encode(final EBtPhy value) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(value);
        switch (value) {
            case LE_1M:
                return BluetoothDevice.PHY_LE_1M;

            case LE_2M:
                return BluetoothDevice.PHY_LE_2M;

            // Adding a PHY to the enum needs a case here and a matching case in decode; otherwise
            // it lands in this default.
            default:
                throw new InvalidInputException("unsupported value: "+value);
        }
    }

    @Override
    public EBtPhy decode(final Integer encodedValue) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(encodedValue);
        switch (encodedValue) {
            case BluetoothDevice.PHY_LE_1M:
                return EBtPhy.LE_1M;

            case BluetoothDevice.PHY_LE_2M:
                return EBtPhy.LE_2M;

            default:
                throw new InvalidInputException("unsupported value: "+encodedValue);
        }
    }
}
