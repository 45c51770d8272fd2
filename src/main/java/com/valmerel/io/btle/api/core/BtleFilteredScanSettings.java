/*
 * Immutable scan settings that hold a background-scan flag and an ordered list of scan filters,
 * made only through the nested Builder. The builder collects filters in its own list, and build
 * hands the settings a fresh copy wrapped read-only, so later builder calls never change settings
 * already built. An empty filter list is allowed and makes hasScanFilters return false.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BtleFilteredScanSettings
    extends AbstractSimplePojo
{
    //-------------------------------------------------------------------------------------------------------------------

    public static final boolean DEFAULT_BACKGROUND_SCAN = false;

    //-------------------------------------------------------------------------------------------------------------------

    private final boolean backgroundScan;

    private final List<BtleScanFilter> scanFilters;

    //-------------------------------------------------------------------------------------------------------------------

    private BtleFilteredScanSettings(final boolean backgroundScan, final List<BtleScanFilter> scanFilters)
        throws IllegalArgumentException
    {
        this.backgroundScan = backgroundScan;
        // The wrapper is read-only but not a copy; it stays fixed only because build passes in a
        // list that nothing else keeps.
        this.scanFilters = Collections.unmodifiableList(scanFilters);
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean isBackgroundScan()
    {
        return backgroundScan;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean hasScanFilters()
    {
        return !scanFilters.isEmpty();
    }

    public List<BtleScanFilter> getScanFilters()
    {
        return scanFilters;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public static final class Builder
    {
        /**
         * Starts at DEFAULT_BACKGROUND_SCAN, which is false, unless copied from existing settings.
         */
        private boolean backgroundScan = DEFAULT_BACKGROUND_SCAN;

        private final List<BtleScanFilter> scanFilters = new ArrayList<>();

        //---------------------------------------------------------------------------------------------------------------

        public Builder()
        {
            // nop
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder(final BtleFilteredScanSettings settings)
            throws IllegalArgumentException
        {
            ArgUtils.assertNotNull(settings);
            this.backgroundScan = settings.backgroundScan;
            this.scanFilters.clear();
            // addAll copies the filter references in order, so the builder can add or clear
            // filters without touching the source settings.
            this.scanFilters.addAll(settings.scanFilters);
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder setBackgroundScan(final boolean scanInBackground)
        {
            this.backgroundScan = scanInBackground;
            return this;
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder clearScanFilters()
        {
            // Removes every filter added so far, including any copied from existing settings.
            this.scanFilters.clear();
            return this;
        }

        public Builder addScanFilter(final BtleScanFilter filter)
            throws IllegalArgumentException
        {
            ArgUtils.assertNotNull(filter);
            // Duplicates are not checked, so adding the same filter twice keeps both entries.
            this.scanFilters.add(filter);
            return this;
        }

        //---------------------------------------------------------------------------------------------------------------

        public BtleFilteredScanSettings build()
        {
            // Copying here keeps each built object independent, so one builder can produce several
            // settings that differ.
            return new BtleFilteredScanSettings(backgroundScan, new ArrayList<>(scanFilters));
        }
    }

    //-------------------------------------------------------------------------------------------------------------------
}
