/*
 * Inclusive bounds of unsigned and signed integers from 2 to 32 bits, with range checks; each
 * check is true only if the value lies between the matching minimum (0 for unsigned) and maximum.
 */
package com.valmerel.iclc.utils.lang;

/**
 * Value ranges of the integer types used by the codecs, and checks against them.
 */
public final class IntConstants {

    public static final int UINT2_MAX = 0x03;
    public static final int UINT4_MAX = 0x0F;
    public static final int UINT8_MAX = 0xFF;
    /**
     * Signed bounds follow two's complement, from -2^(n-1) to 2^(n-1)-1, e.g. -128 to 127 for 8
     * bits.
     */
    public static final int INT8_MIN = -0x80;
    public static final int INT8_MAX = 0x7F;
    public static final int UINT16_MAX = 0xFFFF;
    public static final int INT16_MIN = -0x8000;
    public static final int INT16_MAX = 0x7FFF;
    public static final int UINT24_MAX = 0xFFFFFF;
    public static final int INT24_MIN = -0x800000;
    public static final int INT24_MAX = 0x7FFFFF;
    /**
     * Needs long: 0xFFFFFFFF exceeds int, and without the L suffix the literal would be the int
     * -1.
     */
    public static final long UINT32_MAX = 0xFFFFFFFFL;
    public static final long INT32_MIN = Integer.MIN_VALUE;
    public static final long INT32_MAX = Integer.MAX_VALUE;

    public static boolean isUInt2(final int a) {
        return a >= 0 && a <= UINT2_MAX;
    }

    public static boolean isUInt4(final int a) {
        return a >= 0 && a <= UINT4_MAX;
    }

    public static boolean isUInt8(final int a) {
        return a >= 0 && a <= UINT8_MAX;
    }

    public static boolean isInt8(final int a) {
        return a >= INT8_MIN && a <= INT8_MAX;
    }

    public static boolean isUInt16(final int a) {
        return a >= 0 && a <= UINT16_MAX;
    }

    public static boolean isInt16(final int a) {
        return a >= INT16_MIN && a <= INT16_MAX;
    }

    public static boolean isUInt24(final int a) {
        return a >= 0 && a <= UINT24_MAX;
    }

    public static boolean isInt24(final int a) {
        return a >= INT24_MIN && a <= INT24_MAX;
    }

    /**
     * Takes a long so values from 2^31 up to 0xFFFFFFFF can be checked.
     */
    public static boolean isUInt32(final long a) {
        return a >= 0 && a <= UINT32_MAX;
    }

    /**
     * Both bounds are the int limits widened to long, so this is true exactly for longs that cast
     * to int unchanged.
     */
    public static boolean isInt32(final long a) {
        return a >= INT32_MIN && a <= INT32_MAX;
    }

    private IntConstants() {
        // utility class
    }
}
