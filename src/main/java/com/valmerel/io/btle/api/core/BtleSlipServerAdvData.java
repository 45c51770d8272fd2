/*
 * Describes the optional parts of a BLE advertising payload: whether to include the local name, a
 * list of 16-bit service UUIDs, one 16-bit service-data entry and one manufacturer-specific entry
 * keyed by a company ID. The nested Builder validates each part as it is set, and build passes the
 * collected values to the private constructor, which copies the UUID array. Absent parts are an
 * empty array or null, which the has-methods test. Instances have no setters, and the array getter
 * returns a copy so callers cannot change the stored list.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.IntConstants;
import com.valmerel.iclc.utils.lang.array.ArrayUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.iclc.utils.lang.kvp.ImmutableKeyValuePair;

public class BtleSlipServerAdvData extends AbstractSimplePojo {

    private final boolean includeLocalName;
    private final BtUuid[] serviceUuid16Arr;
    private final IKeyValuePair<BtUuid, UBytes> serviceDataUuid16;
    private final IKeyValuePair<Integer, UBytes> manufacturerSpecificData;

    private BtleSlipServerAdvData(boolean includeLocalName, final BtUuid[] uuids,
                                  final IKeyValuePair<BtUuid, UBytes> serviceDataUuid16,
                                  final IKeyValuePair<Integer, UBytes> mfgData) {
        this.includeLocalName = includeLocalName;
        // Cloning detaches the stored array from the builder's, so later setServiceUuid16Arr or
        // addServiceUuid16 calls on the same builder leave an already built object unchanged.
        this.serviceUuid16Arr = uuids.clone();
        this.serviceDataUuid16 = serviceDataUuid16;
        this.manufacturerSpecificData = mfgData;
    }

    public boolean isIncludeLocalName() {
        return includeLocalName;
    }

    public boolean hasServiceUuid16Arr() {
        // An empty array stands for no UUID list, since the builder never stores null in this
        // field.
        return this.serviceUuid16Arr.length != 0;
    }

    public BtUuid[] getServiceUuid16Arr() {
        // Returns a copy; writing into it does not affect this object.
        return this.serviceUuid16Arr.clone();
    }

    public boolean hasServiceDataUuid16() {
        return this.serviceDataUuid16 != null;
    }

    public IKeyValuePair<BtUuid, UBytes> getServiceDataUuid16() {
        // May be null; check hasServiceDataUuid16 first.
        return this.serviceDataUuid16;
    }

    public boolean hasManufacturerSpecificData() {
        return this.manufacturerSpecificData != null;
    }

    public IKeyValuePair<Integer, UBytes> getManufacturerSpecificData() {
        // May be null; check hasManufacturerSpecificData first.
        return this.manufacturerSpecificData;
    }

    public static class Builder {

        private boolean includeLocalName = false;
        /**
         * Starts empty rather than null so build and hasServiceUuid16Arr need no null case.
         */
        private BtUuid[] serviceUuid16Arr = new BtUuid[0];
        private IKeyValuePair<BtUuid, UBytes> serviceDataUuid16 = null;
        private IKeyValuePair<Integer, UBytes> manufacturerSpecificData = null;

        public Builder() {
            /* default constructor */
        }

        public Builder(final BtleSlipServerAdvData advData)
                throws IllegalArgumentException {
            ArgUtils.assertNotNull(advData);
            this.includeLocalName = advData.includeLocalName;
            this.manufacturerSpecificData = advData.manufacturerSpecificData;
            this.serviceDataUuid16 = advData.serviceDataUuid16;
            this.serviceUuid16Arr = advData.serviceUuid16Arr.clone();
        }

        public Builder setIncludeLocalName(final boolean include) {
            this.includeLocalName = include;
            return this;
        }

        public Builder setServiceUuid16Arr(BtUuid[] serviceUuids)
                throws IllegalArgumentException {
            // Every element is checked before the array is replaced, so one bad entry, for example
            // a non-16-bit UUID at index 2, throws and leaves the previously set list in place.
            ArgUtils.assertArrayNotNull(serviceUuids);
            for (BtUuid uuid : serviceUuids) {
                this.doAssertUuid16(uuid);
            }
            this.serviceUuid16Arr = serviceUuids.clone();
            return this;
        }

        public Builder clearServiceUuid16Arr() {
            this.serviceUuid16Arr = new BtUuid[0];
            return this;
        }

        public Builder addServiceUuid16(final BtUuid serviceUuid)
                throws IllegalArgumentException {
            this.doAssertUuid16(serviceUuid);
            // There is no duplicate check: adding the same UUID twice leaves two entries in the
            // list.
            this.serviceUuid16Arr = ArrayUtils.append(this.serviceUuid16Arr, serviceUuid, BtUuid.class);
            return this;
        }

        private void doAssertUuid16(final BtUuid uuid)
                throws IllegalArgumentException {
            // Shared check for all UUID16 inputs: null is rejected first, then any UUID for which
            // isUuid16 is false, with the offending value in the message.
            ArgUtils.assertNotNull(uuid);
            if (!uuid.isUuid16()) {
                throw new IllegalArgumentException(
                        "invalid argument - expected UUID16, but got: " + uuid);
            }
        }

        public Builder setServiceDataUuid16(final BtUuid key,
                                            final UBytes data)
                throws IllegalArgumentException {
            this.doAssertUuid16(key);
            ArgUtils.assertNotNull(data);
            // Wraps key and data in a new pair; the other overload stores a caller's pair
            // unchanged.
            this.serviceDataUuid16 =
                    new ImmutableKeyValuePair<>(key, data);
            return this;
        }

        public Builder setServiceDataUuid16(
                final IKeyValuePair<BtUuid, UBytes> serviceData)
                throws IllegalArgumentException {
            // A null pair clears the service data, which the two-argument overload cannot do.
            if (serviceData == null) {
                this.serviceDataUuid16 = null;
            } else {
                final BtUuid key = serviceData.getKey();
                this.doAssertUuid16(key);
                final UBytes data = serviceData.getValue();
                ArgUtils.assertNotNull(data);
                this.serviceDataUuid16 = serviceData;
            }
            return this;
        }

        public Builder setManufacturerSpecificData(int companyId,
                                                   final UBytes data)
                throws IllegalArgumentException {
            // The company ID must pass the unsigned 16-bit check, 0 to 65535: 1000 passes, while
            // 65536 or -1 throw.
            ArgUtils.assertUInt16(companyId);
            ArgUtils.assertNotNull(data);
            this.manufacturerSpecificData =
                    new ImmutableKeyValuePair<>(companyId, data);
            return this;
        }

        public Builder setManufacturerSpecificData(
                final IKeyValuePair<Integer, UBytes> mfgData)
                throws IllegalArgumentException {
            if (mfgData == null) {
                this.manufacturerSpecificData = null;
            } else {
                final Integer companyId = mfgData.getKey();
                // A null key is rejected before the UINT16 range check, which then applies the
                // same limit as the int overload.
                ArgUtils.assertNotNull(companyId);
                if (!IntConstants.isUInt16(companyId)) {
                    throw new IllegalArgumentException(
                            "key must be an UINT16 value, but got: " + companyId);
                }
                final UBytes data = mfgData.getValue();
                ArgUtils.assertNotNull(data);
                // Stores the caller's pair itself, not a copy.
                this.manufacturerSpecificData = mfgData;
            }
            return this;
        }

        public BtleSlipServerAdvData build() {
            // Empty or null parts are passed through as they are, and the builder stays usable for
            // further builds.
            return new BtleSlipServerAdvData(
                    this.includeLocalName, this.serviceUuid16Arr, this.serviceDataUuid16,
            this.manufacturerSpecificData
            );
        }
    }

}
