/*
 * Implements the provider by building one instance of each default codec in the constructor. Every
 * getter hands out that same instance, so all callers share the codec objects for the provider's
 * lifetime.
 */
package com.valmerel.io.btle.driver.core.adv.codec.impl;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.io.btle.api.adv.BtleAdvEntry;
import com.valmerel.io.btle.api.core.BtCompanyId;
import com.valmerel.io.btle.api.core.BtUuid;
import com.valmerel.io.btle.driver.core.adv.codec.IBtleAdvDataCodecProvider;

public class DefaultBtleAdvDataCodecProvider implements IBtleAdvDataCodecProvider {

    /**
     * The fields are protected and final, so subclasses can read them but cannot replace them
     * after construction.
     */
    protected final ISimpleDataCodec<BtleAdvEntry[]> advEntryCodec;
    protected final ISimpleDataCodec<int[]> serviceUuid16ValuesCodec;
    protected final ISimpleDataCodec<IKeyValuePair<BtUuid, UBytes>> serviceDataUuid16Codec;
    protected final ISimpleDataCodec<IKeyValuePair<BtCompanyId, UBytes>> manufSpecificDataCodec;

    /**
     * The codecs are chosen only here. The getters do no lazy creation and never return null.
     */
    public DefaultBtleAdvDataCodecProvider() {
        advEntryCodec = new DefaultBtleAdvDataEntryCodec();
        serviceUuid16ValuesCodec = new DefaultBtleAdvServiceUuid16ValuesCodec();
        serviceDataUuid16Codec = new DefaultBtleAdvServiceDataUuid16Codec();
        manufSpecificDataCodec = new DefaultBtleAdvManufacturerSpecificDataCodec();
    }

    @Override
    public ISimpleDataCodec<BtleAdvEntry[]> getAdvEntryCodec() {
        return advEntryCodec;
    }

    @Override
    public ISimpleDataCodec<int[]> getServiceUuid16ValuesCodec() {
        return serviceUuid16ValuesCodec;
    }

    @Override
    public ISimpleDataCodec<IKeyValuePair<BtUuid, UBytes>> getServiceDataUuid16Codec() {
        return serviceDataUuid16Codec;
    }

    @Override
    public ISimpleDataCodec<IKeyValuePair<BtCompanyId, UBytes>> getManufacturerSpecificDataCodec() {
        return manufSpecificDataCodec;
    }
}
