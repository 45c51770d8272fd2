/*
 * Tests, sets and clears single bits in byte, int and long values. Every method first checks the
 * index against the type's bit range through ArgUtils.assertInRange, which throws
 * IllegalArgumentException when it falls outside, then builds a one-bit mask by shifting 1 left by
 * the index. The changed value is returned, since Java passes primitives by value.
 */
package com.valmerel.iclc.utils.lang;

/**
 *
 * Bit utilities
 *
 */
public final class BitUtils {

    // ========================================================================
    // min/max values
    // ========================================================================

    /** Min bit indexed for Byte */
    public static final int BYTE_BIT_INDEX_MIN = 0;
    /** Max bit indexed for Byte */
    public static final int BYTE_BIT_INDEX_MAX = 7;

    /** Min bit indexed for Int */
    public static final int INT_BIT_INDEX_MIN = 0;
    /** Max bit indexed for Int */
    public static final int INT_BIT_INDEX_MAX = 31;

    /** Min bit indexed for long */
    public static final int LONG_BIT_INDEX_MIN = 0;
    /** Max bit indexed for long */
    public static final int LONG_BIT_INDEX_MAX = 63;

    // ========================================================================
    // is, change and clear bits
    // ========================================================================

    public static boolean isBitSet (byte value, int index) {
        ArgUtils.assertInRange (index, BYTE_BIT_INDEX_MIN, BYTE_BIT_INDEX_MAX);
        // The byte is widened to int with sign extension, but the mask only reaches bits 0 to 7,
        // so the extended bits never matter; e.g. value 5, index 2: mask 4, 5 & 4 = 4, so true.
        return ((value & (1 << index)) != 0);
    }

    public static byte setBit (byte value, int index) {
        ArgUtils.assertInRange (index, BYTE_BIT_INDEX_MIN, BYTE_BIT_INDEX_MAX);
        // The cast is needed because | promotes both operands to int; setting index 7 on 0 gives
        // 0x80, which becomes -128 as a byte.
        return (byte) (value | (1 << index));
    }

    public static byte clearBit (byte value, int index) {
        ArgUtils.assertInRange (index, BYTE_BIT_INDEX_MIN, BYTE_BIT_INDEX_MAX);
        // The inverted mask keeps every other bit; e.g. value 0x0F with index 0 yields 0x0E.
        return (byte) (value & ~(1 << index));
    }

    public static boolean isBitSet (int value, int index) {
        ArgUtils.assertInRange (index, INT_BIT_INDEX_MIN, INT_BIT_INDEX_MAX);
        return ((value & (1 << index)) != 0);
    }

    public static int setBit (int value, int index) {
        ArgUtils.assertInRange (index, INT_BIT_INDEX_MIN, INT_BIT_INDEX_MAX);
        // Index 31 shifts into the sign bit, so setting it on 0 returns Integer.MIN_VALUE.
        return value | (1 << index);
    }

    public static int clearBit (int value, int index) {
        ArgUtils.assertInRange (index, INT_BIT_INDEX_MIN, INT_BIT_INDEX_MAX);
        return value & ~(1 << index);
    }

    public static boolean isBitSet (long value, int index) {
        ArgUtils.assertInRange (index, LONG_BIT_INDEX_MIN, LONG_BIT_INDEX_MAX);
        // The long literal 1L matters: an int 1 shifted by 40 would use only the low five bits of
        // the count and shift by 8 instead.
        return ((value & (1L << index)) != 0);
    }

    public static long setBit (long value, int index) {
        ArgUtils.assertInRange (index, LONG_BIT_INDEX_MIN, LONG_BIT_INDEX_MAX);
        return value | (1L << index);
    }

    public static long clearBit (long value, int index) {
        ArgUtils.assertInRange (index, LONG_BIT_INDEX_MIN, LONG_BIT_INDEX_MAX);
        return value & ~(1L << index);
    }

    // ========================================================================
    // bean
    // ========================================================================

    private BitUtils () { super (); }
}
// [EOF]
