/*
 * Immutable values carried in a service-data entry of an advertisement: a version, device and
 * system identifiers, and two flag words. Instances come only from the nested Builder, which
 * starts from defaults or copies a template, checks each setter's value against its range and then
 * calls the private constructor.
 */
package com.valmerel.io.btle.api.adv;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.core.BtUuid;

public class BtleIseoAdvServiceData extends AbstractSimplePojo {

    public static final int DEFAULT_ADV_VERSION = 0x0001;

    /**
     * Default key for the service data, built with BtUuid.fromUuid16Value from a 16-bit value.
     */
    public static final BtUuid DEFAULT_SERVICE_DATA_UUID16 = BtUuid.fromUuid16Value(0x180A);

    /**
     * 0xFFFF is the largest uint16, the top of the range the setters accept.
     */
    public static final int DEFAULT_DEVICE_ID = 0xFFFF;
    public static final int DEFAULT_SYSTEM_ID = 0xFFFF;

    public static final int DEFAULT_DEVICE_FLAGS = 0;
    public static final int DEFAULT_SYSTEM_FLAGS = 0;


    private final int advVersion;

    private final int deviceId;
    private final int systemId;

    private final int deviceFlags;

    private final int systemFlags;


    /**
     * Does no checks of its own; ranges are enforced by the Builder setters, the only way in.
     */
    private BtleIseoAdvServiceData(final int advVersion, final int deviceId, final int systemId, final int deviceFlags, final int systemFlags) throws IllegalArgumentException {
        this.advVersion = advVersion;

        this.deviceId = deviceId;
        this.systemId = systemId;

        this.deviceFlags = deviceFlags;
        this.systemFlags = systemFlags;
    }


    public int getAdvVersion() {
        return this.advVersion;
    }


    public int getDeviceId() {
        return this.deviceId;
    }

    public int getSystemId() {
        return this.systemId;
    }

    public int getDeviceFlags() {
        return this.deviceFlags;
    }

    public int getSystemFlags() {
        return this.systemFlags;
    }



    public static final class Builder {

        private int advVersion = DEFAULT_ADV_VERSION;

        private int deviceId = DEFAULT_DEVICE_ID;
        private int systemId = DEFAULT_SYSTEM_ID;

        private int deviceFlags = DEFAULT_DEVICE_FLAGS;
        private int systemFlags = DEFAULT_SYSTEM_FLAGS;


        public Builder() {
            // all defaults
        }

        /**
         * Copies fields directly, so building from an untouched copy gives the same values as the
         * template.
         */
        public Builder(final BtleIseoAdvServiceData template) throws IllegalArgumentException {
            ArgUtils.assertNotNull(template);

            this.advVersion = template.advVersion;

            this.deviceId = template.deviceId;
            this.systemId = template.systemId;

            this.deviceFlags = template.deviceFlags;
            this.systemFlags = template.systemFlags;
        }

        public Builder setAdvVersion(final int value) throws IllegalArgumentException {
            // Version passes a uint8 check while ids and flags pass uint16 checks; the default
            // version 1 fits either.
            ArgUtils.assertUInt8(value);

            this.advVersion = value;
            return this;
        }

        public Builder setDeviceId(final int value) throws IllegalArgumentException {
            ArgUtils.assertUInt16(value);

            this.deviceId = value;
            return this;
        }

        public Builder setSystemId(final int value) throws IllegalArgumentException {
            ArgUtils.assertUInt16(value);

            this.systemId = value;
            return this;
        }

        public Builder setDeviceFlags(final int value) throws IllegalArgumentException {
            ArgUtils.assertUInt16(value);

            this.deviceFlags = value;
            return this;
        }

        public Builder setSystemFlags(final int value) throws IllegalArgumentException {
            ArgUtils.assertUInt16(value);

            this.systemFlags = value;
            return this;
        }

        /**
         * May be called repeatedly; each call returns a new instance from the current values, and
         * later setter calls do not affect instances already built.
         */
        public BtleIseoAdvServiceData build() {
            return new BtleIseoAdvServiceData(this.advVersion, this.deviceId, this.systemId, this.deviceFlags, this.systemFlags);
        }

    }

}
