/*
 * Holds the five GATT UUIDs a client uses to find the SLIP service and its characteristics, built
 * through a nested Builder that edits a private scratch instance and copies it into a fresh one on
 * build. Each UUID starts at a default from BtleSlipGattConstants, where input maps to the
 * server-to-client characteristic and output to the client-to-server one, the reverse of the
 * server configuration. Built instances expose only getters, and their fields are written only by
 * the private apply copy and by the Builder on its own scratch instance.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

public class BtleSlipClientGattConfiguration extends AbstractSimplePojo {

    /**
     * These defaults must stay declared above DEFAULT: static fields initialise in textual order,
     * and the instance field initialisers read them while DEFAULT is being built, so moving
     * DEFAULT higher would leave its UUIDs null.
     */
    public static final BtUuid DEFAULT_SERVICE_UUID = BtleSlipGattConstants.DEFAULT_SERVICE_UUID;
    public static final BtUuid DEFAULT_INPUT_CHARACTERISTIC_UUID = BtleSlipGattConstants.DEFAULT_S2C_CHARACTERISTIC_UUID;
    public static final BtUuid DEFAULT_OUTPUT_CHARACTERISTIC_UUID = BtleSlipGattConstants.DEFAULT_C2S_CHARACTERISTIC_UUID;
    public static final BtUuid DEFAULT_EXTRA_INPUT_CHARACTERISTIC_UUID = BtleSlipGattConstants.DEFAULT_EXTRA_S2C_CHARACTERISTIC_UUID;
    public static final BtUuid DEFAULT_EXTRA_OUTPUT_CHARACTERISTIC_UUID = BtleSlipGattConstants.DEFAULT_EXTRA_C2S_CHARACTERISTIC_UUID;

    public static final BtleSlipClientGattConfiguration DEFAULT =
            new BtleSlipClientGattConfiguration.Builder().build();

    /* FIELDS */

    private BtUuid serviceUuid = DEFAULT_SERVICE_UUID;
    private BtUuid inputCharacteristicUuid = DEFAULT_INPUT_CHARACTERISTIC_UUID;
    private BtUuid outputCharacteristicUuid = DEFAULT_OUTPUT_CHARACTERISTIC_UUID;
    private BtUuid extraInputCharacteristicUuid = DEFAULT_EXTRA_INPUT_CHARACTERISTIC_UUID;
    private BtUuid extraOutputCharacteristicUuid = DEFAULT_EXTRA_OUTPUT_CHARACTERISTIC_UUID;

    /* CONSTRUCTORS */

    private BtleSlipClientGattConfiguration() {
        /* hide */
    }

    /* METHODS */

    private void apply(final BtleSlipClientGattConfiguration cfg) throws IllegalArgumentException {
        // Copies all five references from cfg. The Builder uses this both to seed itself from an
        // existing configuration and to snapshot its scratch instance in build, so any field added
        // to the class must also be copied here.
        ArgUtils.assertNotNull(cfg);
        this.serviceUuid = cfg.serviceUuid;
        this.inputCharacteristicUuid = cfg.inputCharacteristicUuid;
        this.outputCharacteristicUuid = cfg.outputCharacteristicUuid;
        this.extraInputCharacteristicUuid = cfg.extraInputCharacteristicUuid;
        this.extraOutputCharacteristicUuid = cfg.extraOutputCharacteristicUuid;
    }

    /* GETTERS & SETTERS */

    public BtUuid getServiceUuid() {
        return serviceUuid;
    }

    public BtUuid getInputCharacteristicUuid() {
        return inputCharacteristicUuid;
    }

    public BtUuid getOutputCharacteristicUuid() {
        return outputCharacteristicUuid;
    }

    public BtUuid getExtraInputCharacteristicUuid() {
        return extraInputCharacteristicUuid;
    }

    public BtUuid getExtraOutputCharacteristicUuid() {
        return extraOutputCharacteristicUuid;
    }

    /* INNER CLASSES */

    // builder
    public static class Builder {
        /**
         * Scratch instance that the setters write into directly; it is never returned, only copied
         * by build.
         */
        private final BtleSlipClientGattConfiguration tmp =
                new BtleSlipClientGattConfiguration();

        public Builder() {
            /* default, for chaining */
        }

        public Builder(final BtleSlipClientGattConfiguration cfg)
                throws IllegalArgumentException {
            // Starts from an existing configuration; a null cfg is rejected inside apply before
            // anything is copied.
            this.tmp.apply(cfg);
        }

        public Builder setServiceUuid(final BtUuid uuid)
                throws IllegalArgumentException {
            // Each setter rejects null, so a UUID can be replaced but never cleared; the other
            // four setters follow the same rule.
            ArgUtils.assertNotNull(uuid);
            this.tmp.serviceUuid = uuid;
            return this;
        }

        public Builder setInputCharacteristicUuid(final BtUuid uuid)
                throws IllegalArgumentException {
            ArgUtils.assertNotNull(uuid);
            this.tmp.inputCharacteristicUuid = uuid;
            return this;
        }

        public Builder setOutputCharacteristicUuid(final BtUuid uuid)
                throws IllegalArgumentException {
            ArgUtils.assertNotNull(uuid);
            this.tmp.outputCharacteristicUuid = uuid;
            return this;
        }

        public Builder setExtraInputCharacteristicUuid(final BtUuid uuid)
                throws IllegalArgumentException {
            ArgUtils.assertNotNull(uuid);
            this.tmp.extraInputCharacteristicUuid = uuid;
            return this;
        }

        public Builder setExtraOutputCharacteristicUuid(final BtUuid uuid)
                throws IllegalArgumentException {
            ArgUtils.assertNotNull(uuid);
            this.tmp.extraOutputCharacteristicUuid = uuid;
            return this;
        }

        public BtleSlipClientGattConfiguration build() {
            // Copies into a new instance instead of returning tmp, so calling setters after build,
            // or building twice, never changes an earlier result.
            final BtleSlipClientGattConfiguration cfg =
                    new BtleSlipClientGattConfiguration();
            cfg.apply(this.tmp);
            return cfg;
        }
    }

}
