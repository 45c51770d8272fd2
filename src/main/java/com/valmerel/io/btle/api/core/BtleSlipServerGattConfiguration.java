/*
 * Holds the five GATT UUIDs the server uses for the SLIP service and its characteristics, built
 * through a nested Builder that edits a private scratch instance and copies it into a fresh one on
 * build. Its defaults mirror the client configuration: input here takes the client-to-server
 * constant and output the server-to-client one. As a result, a server and a client both left at
 * defaults name the same characteristics from opposite ends.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

public class BtleSlipServerGattConfiguration extends AbstractSimplePojo {

    public static final BtUuid DEFAULT_SERVICE_UUID = BtleSlipGattConstants.DEFAULT_SERVICE_UUID;
    public static final BtUuid DEFAULT_OUTPUT_CHARACTERISTIC_UUID =
            BtleSlipGattConstants.DEFAULT_S2C_CHARACTERISTIC_UUID;
    public static final BtUuid DEFAULT_INPUT_CHARACTERISTIC_UUID =
            BtleSlipGattConstants.DEFAULT_C2S_CHARACTERISTIC_UUID;
    public static final BtUuid DEFAULT_EXTRA_OUTPUT_CHARACTERISTIC_UUID =
            BtleSlipGattConstants.DEFAULT_EXTRA_S2C_CHARACTERISTIC_UUID;
    public static final BtUuid DEFAULT_EXTRA_INPUT_CHARACTERISTIC_UUID =
            BtleSlipGattConstants.DEFAULT_EXTRA_C2S_CHARACTERISTIC_UUID;

    /**
     * DEFAULT must stay below the five UUID constants: static fields initialise in textual order,
     * and the instance field initialisers read those constants while DEFAULT is built, so moving
     * it higher would leave its UUIDs null.
     */
    public static final BtleSlipServerGattConfiguration DEFAULT =
            new BtleSlipServerGattConfiguration.Builder().build();

    /* FIELDS */

    private BtUuid serviceUuid = DEFAULT_SERVICE_UUID;
    private BtUuid inputCharacteristicUuid = DEFAULT_INPUT_CHARACTERISTIC_UUID;
    private BtUuid outputCharacteristicUuid = DEFAULT_OUTPUT_CHARACTERISTIC_UUID;
    private BtUuid extraInputCharacteristicUuid = DEFAULT_EXTRA_INPUT_CHARACTERISTIC_UUID;
    private BtUuid extraOutputCharacteristicUuid = DEFAULT_EXTRA_OUTPUT_CHARACTERISTIC_UUID;

    /* CONSTRUCTORS */

    private BtleSlipServerGattConfiguration() {
        /* hide */
    }

    /* METHODS */

    private void apply(final BtleSlipServerGattConfiguration cfg) throws IllegalArgumentException {
        // Copies all five references from cfg. The Builder uses this both to seed itself from an
        // existing configuration and to snapshot its scratch instance in build, so a new field
        // must also be copied here.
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
        private final BtleSlipServerGattConfiguration tmp =
                new BtleSlipServerGattConfiguration();

        public Builder() {
            /* default, for chaining */
        }

        public Builder(final BtleSlipServerGattConfiguration cfg)
                throws IllegalArgumentException {
            // A null cfg is rejected inside apply before anything is copied.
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

        public BtleSlipServerGattConfiguration build() {
            // Copies into a new instance instead of returning tmp, so calling setters after build,
            // or building twice, never changes an earlier result.
            final BtleSlipServerGattConfiguration cfg =
                    new BtleSlipServerGattConfiguration();
            cfg.apply(this.tmp);
            return cfg;
        }
    }

}
