/*
 * Holds one advertisement entry as its AD type code and its raw payload bytes.
 */
package com.valmerel.io.btle.api.adv;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

public class BtleAdvEntry extends AbstractSimplePojo {

    private final int type;
    private final UBytes rawData;


    public BtleAdvEntry(final int type, final UBytes rawData) throws IllegalArgumentException {
        // Type must pass the uint8 check, the range of the AD_TYPE codes in BtleAdvConstants; raw
        // data must not be null.
        ArgUtils.assertUInt8(type);
        ArgUtils.assertNotNull(rawData);

        this.type = type;
        this.rawData = rawData;
    }


    public int getType() {
        return this.type;
    }

    public UBytes getRawData() {
        return this.rawData;
    }

}
