/*
 * Supplies the codecs for advertising data: lists of length-type-data entries, lists of 16-bit
 * service UUIDs, service data keyed by a 16-bit UUID, and manufacturer data keyed by company ID.
 */
package com.valmerel.io.btle.driver.core.adv.codec;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.io.btle.api.adv.BtleAdvEntry;
import com.valmerel.io.btle.api.core.BtCompanyId;
import com.valmerel.io.btle.api.core.BtUuid;

public interface IBtleAdvDataCodecProvider {

    ISimpleDataCodec<BtleAdvEntry[]> getAdvEntryCodec();

    ISimpleDataCodec<int[]> getServiceUuid16ValuesCodec();

    ISimpleDataCodec<IKeyValuePair<BtUuid, UBytes>> getServiceDataUuid16Codec();

    ISimpleDataCodec<IKeyValuePair<BtCompanyId, UBytes>> getManufacturerSpecificDataCodec();
}
