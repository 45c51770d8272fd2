/*
 * Read access to one parsed advertisement: validity, device name, the AD entries by type code, the
 * raw bytes, and decoded 16-bit service UUIDs, service data and manufacturer data.
 */
package com.valmerel.io.btle.api.adv;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.io.btle.api.core.BtCompanyId;
import com.valmerel.io.btle.api.core.BtUuid;

public interface IBtleAdvData {

    public boolean isValid();

    public String getDeviceName();


    public boolean hasEntry(final int type);

    /**
     * type is an AD type code such as those in BtleAdvConstants.
     */
    public UBytes getEntry(final int type);

    public BtleAdvEntry[] getEntries();

    public UBytes getRawData();


    public int[] getServiceUuid16ValueArr();

    public BtUuid[] getServiceUuid16Arr();

    public IKeyValuePair<BtUuid, UBytes> getServiceDataUuid16();


    public IKeyValuePair<BtCompanyId, UBytes> getManufacturerSpecificData();

    public UBytes getManufacturerSpecificDataRaw();

}
