/*
 * Converts the driver's scan filter into an Android ScanFilter by copying only the criteria the
 * filter reports as present: device name, device address, service UUID, one service-data entry and
 * one manufacturer-data entry. Criteria that are absent leave the builder at its defaults. Any
 * RuntimeException thrown while building, such as the Android builder rejecting an address or
 * data, is rethrown as a CodecException, so callers deal with a single checked failure type.
 */
package com.valmerel.io.btle.driver.android.internal.core;

import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;

import com.valmerel.iclc.io.codec.ISimpleEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.io.btle.api.core.BtCompanyId;
import com.valmerel.io.btle.api.core.BtUuid;
import com.valmerel.io.btle.api.core.BtleScanFilter;

public class AndroidBtleScanFilterEncoder implements ISimpleEncoder<BtleScanFilter, ScanFilter> {
    @Override
    public ScanFilter encode(final BtleScanFilter scanFilter) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(scanFilter);
        try {
            final ScanFilter.Builder builder = new ScanFilter.Builder();

            if (scanFilter.hasDeviceName())
                builder.setDeviceName(scanFilter.getDeviceName());
            if (scanFilter.hasDeviceAddress())
                builder.setDeviceAddress(scanFilter.getDeviceAddress().toString());

            if (scanFilter.hasServiceUuid()) {
                builder.setServiceUuid(new ParcelUuid(scanFilter.getServiceUuid().getUuid128()));
            }

            if (scanFilter.hasServiceData()) {
                final IKeyValuePair<BtUuid, UBytes> serviceData = scanFilter.getServiceData();

                final UBytes value = serviceData.getValue();
                // A null data value is passed on as a null array instead of calling toArray on it,
                // and the manufacturer data below is handled the same way.
                final byte[] encodedValue = (value != null) ? value.toArray() : null;

                builder.setServiceData(new ParcelUuid(serviceData.getKey().getUuid128()), encodedValue);
            }

            if (scanFilter.hasManufacturerSpecificData()) {
                final IKeyValuePair<BtCompanyId, UBytes> msData = scanFilter.getManufacturerSpecificData();
                final UBytes value = msData.getValue();
                final byte[] encodedValue = (value != null) ? value.toArray() : null;

                builder.setManufacturerData(msData.getKey().getValue(), encodedValue);
            }

            return builder.build();
        }
        catch( RuntimeException e) {
            throw new CodecException("internal error", e);
        }
    }
}
