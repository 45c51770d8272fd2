/*
 * Bundles three server setting groups, advertising, GATT and connection, into one object that
 * requires all three and returns them through getters. Its Builder starts each group at that
 * class's DEFAULT, so a caller sets only the groups it wants to change, and build hands the three
 * to the public constructor.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

public class BtleSlipServerSettings extends AbstractSimplePojo {

    /* FIELDS */

    private final BtleSlipServerAdvSettings advSettings;
    private final BtleSlipServerGattConfiguration gattConfiguration;
    private final BtleSlipServerConnectionSettings connectionSettings;

    /* CONSTRUCTORS */

    public BtleSlipServerSettings(final BtleSlipServerAdvSettings advSettings,
                                  final BtleSlipServerGattConfiguration gattConfiguration,
                                  final BtleSlipServerConnectionSettings connectionSettings)
            throws IllegalArgumentException {
        // All three groups are mandatory; any null throws before a field is assigned.
        ArgUtils.assertNotNull(advSettings);
        ArgUtils.assertNotNull(gattConfiguration);
        ArgUtils.assertNotNull(connectionSettings);
        this.advSettings = advSettings;
        this.gattConfiguration = gattConfiguration;
        this.connectionSettings = connectionSettings;
    }

    /* GETTERS & SETTERS */

    public BtleSlipServerAdvSettings getAdvSettings() {
        return advSettings;
    }

    public BtleSlipServerGattConfiguration getGattConfiguration() {
        return gattConfiguration;
    }

    public BtleSlipServerConnectionSettings getConnectionSettings() {
        return connectionSettings;
    }

    /* INNER CLASSES */

    // builder
    public static class Builder {
        /**
         * The defaults are shared instances, not copies; none of the three classes offers a setter
         * on a built instance.
         */
        private BtleSlipServerAdvSettings advSettings = BtleSlipServerAdvSettings.DEFAULT;
        private BtleSlipServerGattConfiguration gattConfiguration = BtleSlipServerGattConfiguration.DEFAULT;
        private BtleSlipServerConnectionSettings connectionSettings =
                BtleSlipServerConnectionSettings.DEFAULT;

        public Builder() {
            /* default, for chaining */
        }

        public Builder(final BtleSlipServerSettings cfg)
                throws IllegalArgumentException {
            // Copies the three references from cfg, so the builder starts from that object's
            // groups; a null cfg is rejected.
            ArgUtils.assertNotNull(cfg);
            this.advSettings = cfg.advSettings;
            this.gattConfiguration = cfg.gattConfiguration;
            this.connectionSettings = cfg.connectionSettings;
        }

        public Builder setAdvSettings(
                BtleSlipServerAdvSettings advSettings) throws IllegalArgumentException {
            // Setters reject null, so the builder's groups stay non-null and build always passes
            // the constructor's checks.
            ArgUtils.assertNotNull(advSettings);
            this.advSettings = advSettings;
            return this;
        }

        public Builder setGattConfiguration(
                BtleSlipServerGattConfiguration gattConfiguration)
                throws IllegalArgumentException {
            ArgUtils.assertNotNull(gattConfiguration);
            this.gattConfiguration = gattConfiguration;
            return this;
        }

        public Builder setConnectionSettings(
                final BtleSlipServerConnectionSettings connectionSettings)
                throws IllegalArgumentException {
            ArgUtils.assertNotNull(connectionSettings);
            this.connectionSettings = connectionSettings;
            return this;
        }

        public BtleSlipServerSettings build() {
            // Can be called repeatedly; each call returns a new object sharing the same group
            // instances.
            return new BtleSlipServerSettings(
                    this.advSettings, this.gattConfiguration, this.connectionSettings);
        }
    }

}
