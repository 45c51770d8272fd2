package com.valmerel.io.btle.api.adv;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.io.btle.api.core.BtUuid;

/**
 * Builds and parses the 16-bit UUID service data entry carrying {@link BtleIseoAdvServiceData}.
 */
public interface IBtleIseoAdvServiceDataUtils {

    IKeyValuePair<BtUuid, UBytes> createAdvEntry(BtleIseoAdvServiceData obj) throws IllegalArgumentException;

    /**
     * @return the parsed data, or {@code null} if the entry does not hold valid data
     */
    BtleIseoAdvServiceData safeParseAdvEntry(UBytes advEntry) throws IllegalArgumentException;

    /**
     * @return the parsed data, or {@code null} if the advertising data holds no valid entry
     */
    BtleIseoAdvServiceData safeParseAdvEntry(IBtleAdvData advData) throws IllegalArgumentException;

}
