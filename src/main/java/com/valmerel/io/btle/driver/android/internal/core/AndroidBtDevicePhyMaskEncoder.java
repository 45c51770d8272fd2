package com.valmerel.io.btle.driver.android.internal.core;

import android.bluetooth.BluetoothDevice;

import com.valmerel.iclc.io.codec.ISimpleEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.core.EBtPhy;

import java.util.Set;

/**
 * Encodes a set of PHYs as Android's BluetoothDevice PHY mask (PHY_LE_*_MASK bits OR-ed), as taken
 * by connectGatt() and setPreferredPhy(). An empty set gives no usable mask and is rejected.
 */
public class AndroidBtDevicePhyMaskEncoder implements ISimpleEncoder<Set<EBtPhy>, Integer> {
    @Override
    public Integer encode(final Set<EBtPhy> value) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(value);
        if (value.isEmpty()) {
            throw new InvalidInputException("empty PHY set");
        }
        int mask = 0;
        for (final EBtPhy phy : value) {
            switch (phy) {
                case LE_1M:
                    mask |= BluetoothDevice.PHY_LE_1M_MASK;
                    break;

                case LE_2M:
                    mask |= BluetoothDevice.PHY_LE_2M_MASK;
                    break;

                case LE_CODED:
                    mask |= BluetoothDevice.PHY_LE_CODED_MASK;
                    break;

                default:
                    throw new InvalidInputException("unsupported value: " + phy);
            }
        }
        return mask;
    }
}
