/*
 * Immutable scan filter with five optional criteria: device address, device name, service UUID,
 * service data keyed by UUID, and manufacturer data keyed by company id. Each criterion is null
 * when unset and has a has-method that tests for null, plus a getter. Instances come only from the
 * nested Builder, which can start empty or from an existing filter. isEmpty compares against a
 * shared filter built with nothing set.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.iclc.utils.lang.kvp.ImmutableKeyValuePair;

public class BtleScanFilter
    extends AbstractSimplePojo
{
    //-------------------------------------------------------------------------------------------------------------------

    private static final BtleScanFilter EMPTY;

    static
    {
        // Built once when the class loads, with every criterion null; isEmpty relies on this
        // instance.
        EMPTY = new Builder().build();
    }

    //-------------------------------------------------------------------------------------------------------------------

    private final BtDeviceAddress deviceAddress;

    private final String deviceName;

    private final BtUuid serviceUuid;

    private final IKeyValuePair<BtUuid, UBytes> serviceData;

    private final IKeyValuePair<BtCompanyId, UBytes> manufacturerSpecificData;

    //-------------------------------------------------------------------------------------------------------------------

    private BtleScanFilter(
        final BtDeviceAddress deviceAddress,
        final String deviceName,
        final BtUuid serviceUuid,
        final IKeyValuePair<BtUuid, UBytes> serviceData,
        final IKeyValuePair<BtCompanyId, UBytes> manufacturerSpecificData)
    {
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;
        this.serviceUuid = serviceUuid;
        this.serviceData = serviceData;
        this.manufacturerSpecificData = manufacturerSpecificData;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean isEmpty()
    {
        // True when this filter equals EMPTY, the filter with all five criteria null; the
        // comparison uses the equals inherited from the base class.
        return EMPTY.equals(this);
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean hasDeviceAddress()
    {
        return this.deviceAddress != null;
    }

    public BtDeviceAddress getDeviceAddress()
    {
        return deviceAddress;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean hasDeviceName()
    {
        // Only null counts as unset, so an empty device-name string still counts as a criterion.
        return this.deviceName != null;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean hasServiceUuid()
    {
        return this.serviceUuid != null;
    }

    public BtUuid getServiceUuid()
    {
        return serviceUuid;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean hasServiceData()
    {
        // Null only when setServiceData was never called or was given a null UUID; the data half
        // of the pair may still be null.
        return serviceData != null;
    }

    public IKeyValuePair<BtUuid, UBytes> getServiceData()
    {
        return serviceData;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean hasManufacturerSpecificData()
    {
        // Present whenever a company id was given, even if its data is null.
        return manufacturerSpecificData != null;
    }

    public IKeyValuePair<BtCompanyId, UBytes> getManufacturerSpecificData()
    {
        return manufacturerSpecificData;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public static final class Builder
    {
        //---------------------------------------------------------------------------------------------------------------

        private BtDeviceAddress deviceAddress;

        private String deviceName;

        private BtUuid serviceUuid;

        private IKeyValuePair<BtUuid, UBytes> serviceData;

        private IKeyValuePair<BtCompanyId, UBytes> manufacturerSpecificData;

        //---------------------------------------------------------------------------------------------------------------

        public Builder()
        {
            // The fields not listed here start as null by Java default, so a new builder has every
            // criterion unset.
            this.deviceAddress = null;
            this.deviceName = null;
            this.serviceUuid = null;
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder(final BtleScanFilter filter)
            throws IllegalArgumentException
        {
            ArgUtils.assertNotNull(filter);
            // Copies references only; the filter's fields are final, so later builder changes
            // never reach the source filter.
            this.deviceAddress = filter.deviceAddress;
            this.deviceName = filter.deviceName;
            this.serviceUuid = filter.serviceUuid;
            this.serviceData = filter.serviceData;
            this.manufacturerSpecificData = filter.manufacturerSpecificData;
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder setDeviceAddress(final BtDeviceAddress deviceAddress)
        {
            // Passing null clears this criterion; the same holds for the name and service-UUID
            // setters.
            this.deviceAddress = deviceAddress;
            return this;
        }

        public Builder setDeviceName(final String deviceName)
        {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setServiceUuid(final BtUuid serviceUuid)
        {
            this.serviceUuid = serviceUuid;
            return this;
        }

        public Builder setServiceData(final BtUuid serviceUuid, final UBytes serviceData)
        {
            // The UUID decides: a null UUID clears the criterion and discards any data passed with
            // it, while a non-null UUID is stored with the data, which may itself be null.
            if (serviceUuid == null)
            {
                this.serviceData = null;
            }
            else
            {
                // The UUID and the data are wrapped in one pair, so they are always replaced
                // together.
                this.serviceData = new ImmutableKeyValuePair<>(serviceUuid, serviceData);
            }
            return this;
        }

        public Builder setManufacturerSpecificData(final BtCompanyId companyId, final UBytes data)
        {
            // Same rule as setServiceData: the company id decides whether the pair is kept, so a
            // null companyId clears it even when data is given.
            if (companyId == null)
            {
                this.manufacturerSpecificData = null;
            }
            else
            {
                this.manufacturerSpecificData = new ImmutableKeyValuePair<>(companyId, data);
            }
            return this;
        }

        //---------------------------------------------------------------------------------------------------------------

        public BtleScanFilter build()
        {
            // No criterion is required, so build succeeds even with nothing set and yields a
            // filter with every field null, like EMPTY.
            return new BtleScanFilter(
                deviceAddress,
                deviceName,
                serviceUuid,
                serviceData,
                manufacturerSpecificData);
        }

        //---------------------------------------------------------------------------------------------------------------
    }

    //-------------------------------------------------------------------------------------------------------------------
}
