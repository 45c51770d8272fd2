/*
 * Pairs the advertising payload with an optional scan-response payload, using a Builder that
 * starts from the defaults and a private constructor that requires the advertising payload. The
 * default advertises only the local name and sends no scan response.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

public class BtleSlipServerAdvSettings extends AbstractSimplePojo {

    /**
     * This and DEFAULT_SCAN_RESP_DATA must stay declared above DEFAULT, because the Builder
     * constructor reads them during static initialisation; otherwise advData would be null there
     * and the constructor's check would fail class loading.
     */
    public static final BtleSlipServerAdvData DEFAULT_ADV_DATA =
            new BtleSlipServerAdvData.Builder()
                    .setIncludeLocalName(true)
                    .build();
    /**
     * Null means no scan-response payload.
     */
    public static final BtleSlipServerAdvData DEFAULT_SCAN_RESP_DATA = null;

    public static final BtleSlipServerAdvSettings DEFAULT =
            new BtleSlipServerAdvSettings.Builder().build();

    /* FIELDS */

    private final BtleSlipServerAdvData advData;
    private final BtleSlipServerAdvData scanRespData;

    /* CONSTRUCTORS */

    private BtleSlipServerAdvSettings(BtleSlipServerAdvData advData,
                                      BtleSlipServerAdvData scanRespData) throws IllegalArgumentException {
        // Advertising data is mandatory, while scanRespData may be null.
        ArgUtils.assertNotNull(advData);
        this.advData = advData;
        this.scanRespData = scanRespData;
    }

    /* GETTERS & SETTERS */

    public BtleSlipServerAdvData getAdvData() {
        return advData;
    }

    public BtleSlipServerAdvData getScanRespData() {
        return scanRespData;
    }

    /* INNER CLASSES */

    // builder
    public static class Builder {
        private BtleSlipServerAdvData advData;
        private BtleSlipServerAdvData scanRespData;

        public Builder() {
            this.advData = DEFAULT_ADV_DATA;
            this.scanRespData = DEFAULT_SCAN_RESP_DATA;
        }

        public Builder(final BtleSlipServerAdvSettings advSettings)
                throws IllegalArgumentException {
            ArgUtils.assertNotNull(advSettings);
            this.advData = advSettings.advData;
            this.scanRespData = advSettings.scanRespData;
        }

        public Builder setAdvData(BtleSlipServerAdvData advData)
                throws IllegalArgumentException {
            ArgUtils.assertNotNull(advData);
            this.advData = advData;
            return this;
        }

        /**
         * Accepts null to drop the scan response.
         */
        public Builder setScanRespData(BtleSlipServerAdvData scanRespData) {
            this.scanRespData = scanRespData;
            return this;
        }

        public BtleSlipServerAdvSettings build() {
            return new BtleSlipServerAdvSettings(advData, scanRespData);
        }
    }

}
