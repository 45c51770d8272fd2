/*
 * Room type converters that store a Date as its epoch-millisecond Long and turn it back, passing
 * null through unchanged in both directions.
 */
package com.valmerel.v364droidsdk.core.keychain.converters;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Serialization converters
 */
public class Converters {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
