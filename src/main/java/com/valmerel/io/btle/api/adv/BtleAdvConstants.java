/*
 * Numeric constants for Bluetooth LE advertising payloads: payload size limits, the default byte
 * order and charset for decoding fields, and the AD type codes that tag each entry of an
 * advertisement.
 */
package com.valmerel.io.btle.api.adv;

import com.valmerel.iclc.utils.lang.EByteOrder;

public final class BtleAdvConstants {

    /**
     * Upper bounds on the raw payload length for legacy and extended advertising.
     */
    public static final int ADV_DATA_SIZE_MAX = 31;
    public static final int EXTENDED_ADV_DATA_SIZE_MAX = 255;

    /**
     * Default order for multi-byte values inside advertising fields.
     */
    public static final EByteOrder DEFAULT_BYTE_ORDER = EByteOrder.LITTLE_ENDIAN;
    public static final String DEFAULT_CHARSET_NAME = "UTF-8";


    /**
     * Every code fits in one unsigned byte, matching the type check in BtleAdvEntry; the pairs
     * below separate incomplete from complete lists.
     */
    public static final int AD_TYPE_FLAGS = 0x01;

    public static final int AD_TYPE_SERVICE_UUID16_LIST_INCOMPLETE = 0x02;
    public static final int AD_TYPE_SERVICE_UUID16_LIST_COMPLETE = 0x03;

    public static final int AD_TYPE_SERVICE_UUID32_LIST_INCOMPLETE = 0x04;
    public static final int AD_TYPE_SERVICE_UUID32_LIST_COMPLETE = 0x05;

    public static final int AD_TYPE_SERVICE_UUID128_LIST_INCOMPLETE = 0x06;
    public static final int AD_TYPE_SERVICE_UUID128_LIST_COMPLETE = 0x07;

    public static final int AD_TYPE_LOCAL_NAME_SHORTENED = 0x08;
    public static final int AD_TYPE_LOCAL_NAME_COMPLETE = 0x09;

    public static final int AD_TYPE_TX_POWER_LEVEL = 0x0A;

    public static final int AD_TYPE_CLASS_OF_DEVICE = 0x0D;
    public static final int AD_TYPE_SIMPLE_PAIRING_HASH_C = 0x0E;
    public static final int AD_TYPE_IMPLE_PAIRING_HASH_C192 = 0x0F;

    public static final int AD_TYPE_SERVICE_DATA_UUID16 = 0x16;
    public static final int AD_TYPE_PUBLIC_TARGET_ADDRESS = 0x17;
    public static final int AD_TYPE_RANDOM_TARGET_ADDRESS = 0x18;

    public static final int AD_TYPE_ADVERTISING_INTERVAL = 0x1A;
    public static final int AD_TYPE_APPEARANCE = 0x19;

    public static final int AD_TYPE_SERVICE_DATA_UUID32 = 0x20;
    public static final int AD_TYPE_SERVICE_DATA_UUID128 = 0x21;

    public static final int AD_TYPE_LE_SUPPORTED_FEATURES = 0x27;

    /**
     * The highest code, 0xFF, tags manufacturer-specific data.
     */
    public static final int AD_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;


    private BtleAdvConstants() {
        // hidden
    }

}
