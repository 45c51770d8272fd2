package com.valmerel.iclc.utils.lang;

import java.util.List;
import java.util.Map;

/**
 *
 * ArgUtils
 *
 * Provides helpful utlity methods to check method arguments
 *
 */
public final class ArgUtils {

    /** Some common exception message strings. */
    private static final String NULL_ARG_MSG =
        "'null' argument";
    private static final String INVALID_LENGTH_ARG_MSG =
        "argument has an invalid length";

    /**
     *
     * Check an argument (object) for NULL. Always returns a
     * valid (non-empty) reference to an object if returned successfully.
     * <b>Usage:</b> <CODE>x = ArgUtils.checkNotNull(x)</CODE>
     *
     * @param a
     * @return <CODE>a</CODE> if not <CODE>NULL</CODE>
     * @throws IllegalArgumentException if <CODE>a</CODE> is <CODE>NULL</CODE>
     */
    public static <T> T checkNotNull (T a)
    throws IllegalArgumentException {
        // Returns the argument itself, so the check and the assignment fit in one statement.
        if (a == null)
            throw new IllegalArgumentException (NULL_ARG_MSG);
        return (a);
    }

    /**
     *
     * Check argument (object) for NULL.
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>a</CODE> is <CODE>NULL</CODE>.
     */
    public static void assertNotNull (Object a)
    throws IllegalArgumentException {
        if (a == null)
            throw new IllegalArgumentException (NULL_ARG_MSG);
    }

    /**
     *
     * Check a string argument for existence and enclosed data
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>a</CODE> is <CODE>NULL</CODE>
     *          or has no characters.
     */
    public static void assertStringNotEmpty (String a)
    throws IllegalArgumentException {
        // The null check must come first; otherwise a null string would fail in length() with a
        // NullPointerException instead of an IllegalArgumentException.
        assertNotNull (a);
        if (a.length () == 0)
            throw new IllegalArgumentException (INVALID_LENGTH_ARG_MSG);
    }

    /**
     *
     * Check a string for existence and length.
     *
     * @param a
     * @param length
     * @throws IllegalArgumentException if <CODE>a</CODE> is <CODE>NULL</CODE>
     *         or contains not exactly <CODE>length</CODE> characters.
     */
    public static void assertStringLength (String a, int length)
    throws IllegalArgumentException {
        assertNotNull (a);
        // Only the exact length passes, so a negative length never matches.
        if (a.length () != length)
            throw new IllegalArgumentException (INVALID_LENGTH_ARG_MSG);
    }

    /**
     *
     * Range check for unsigned integers (==UNSIGNED_INT)
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>(a < 0)</CODE>
     */
    public static void assertUInt (int a)
    throws IllegalArgumentException {
        // Zero passes; assertUIntNotZero rejects it as well.
        if (a < 0)
            throw new IllegalArgumentException ("argument out of range (>=0)");
    }

    /**
     * Range check for unsigned longs (==UNSIGNED_INT)
     *
     * @param a
     * @throws IllegalArgumentException
     */
    public static void assertUInt (long a)
    throws IllegalArgumentException {
        if (a < 0)
            throw new IllegalArgumentException ("argument out of range (>=0)");
    }

    /**
     *
     * Range check for unsigned integers (> 0)
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>(a <= 0)</CODE>
     */
    public static void assertUIntNotZero (int a)
    throws IllegalArgumentException {
        // Zero and all negatives are rejected, so the smallest accepted value is 1.
        if (a <= 0)
            throw new IllegalArgumentException ("argument out of range (>0)");
    }

    /**
     *
     * Range check for unsigned longs (> 0)
     *
     * @param a
     * @throws IllegalArgumentException
     */
    public static void assertUIntNotZero (long a)
    throws IllegalArgumentException {
        if (a <= 0)
            throw new IllegalArgumentException ("argument out of range (>0)");
    }

    /**
     *
     * Range check for UINT2
     *
     * @param a
     * @throws IllegalArgumentException
     */
    public static void assertUInt2 (int a)
    throws IllegalArgumentException {
        // The accepted range is decided by IntConstants; the message only names it.
        if (!IntConstants.isUInt2 (a))
            throw new IllegalArgumentException ("argument out of range (UINT2)");
    }

    /**
     *
     * Range check for uint4
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>!(UINT4 >= a >= 0)</CODE>
     */
    public static void assertUInt4 (int a)
    throws IllegalArgumentException {
        if (!IntConstants.isUInt4 (a))
            throw new IllegalArgumentException ("argument out of range (UINT4)");
    }

    /**
     *
     * Range check for uint8
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>!(UINT8 >= a >= 0)</CODE>
     */
    public static void assertUInt8 (int a)
    throws IllegalArgumentException {
        if (!IntConstants.isUInt8 (a))
            throw new IllegalArgumentException ("argument out of range (UINT8)");
    }

    /**
     *
     * Range check for int8
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>!(INT8 >= a >= -INT8)</CODE>
     */
    public static void assertInt8 (int a)
    throws IllegalArgumentException {
        if (!IntConstants.isInt8 (a))
            throw new IllegalArgumentException ("argument out of range (INT8)");
    }

    /**
     *
     * Range check for uint16
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>!(UINT16 >= a >= 0)</CODE>
     */
    public static void assertUInt16 (int a)
    throws IllegalArgumentException {
        if (!IntConstants.isUInt16 (a))
            throw new IllegalArgumentException ("argument out of range (UINT16)");
    }

    /**
     *
     * Range check for int16
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>!(INT16 >= a >= -INT16)</CODE>
     */
    public static void assertInt16 (int a)
    throws IllegalArgumentException {
        if (!IntConstants.isInt16 (a))
            throw new IllegalArgumentException ("argument out of range (INT16)");
    }

    /**
     *
     * Range check for uint24
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>!(UINT24 >= a >= 0)</CODE>
     */
    public static void assertUInt24 (int a)
    throws IllegalArgumentException {
        if (!IntConstants.isUInt24 (a))
            throw new IllegalArgumentException ("argument out of range (UINT24)");
    }

    /**
     *
     * Range check for int24
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>!(INT24 >= a >= -INT24)</CODE>
     */
    public static void assertInt24 (int a)
    throws IllegalArgumentException {
        if (!IntConstants.isInt24 (a))
            throw new IllegalArgumentException ("argument out of range (INT24)");
    }

    /**
     *
     * Range check for uint32
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>!(UINT32 >= a >= 0)</CODE>
     */
    public static void assertUInt32 (long a)
    throws IllegalArgumentException {
        // Takes a long, so values beyond the int range can be passed in.
        if (!IntConstants.isUInt32 (a))
            throw new IllegalArgumentException ("argument out of range (UINT32)");
    }

    /**
     *
     * Range check for int32
     *
     * @param a
     * @throws IllegalArgumentException if <CODE>!(INT32 >= a >= -INT32)</CODE>
     */
    public static void assertInt32 (long a)
    throws IllegalArgumentException {
        if (!IntConstants.isInt32 (a))
            throw new IllegalArgumentException ("argument out of range (INT32)");
    }

    /**
     *
     * Range check for byte
     *
     * @param a The parameter
     * @param min min allowed value
     * @param max max allowed value
     * @throws IllegalArgumentException if <CODE>!(a >= min && a <= max) </CODE>
     */
    public static void assertInRange (byte a, byte min, byte max)
    throws IllegalArgumentException {
        // Both bounds are inclusive: assertInRange(7, 0, 7) passes and 8 fails. If min is greater
        // than max, every value fails. The bytes are printed in decimal, so a range of
        // (byte)0x80..(byte)0x7F reads "-128..127".
        if ((a < min) || (a > max))
            throw new IllegalArgumentException (
                "argument out of range (" + min + ".." + max + ")");
    }

    /**
     *
     * Range check for int
     *
     * @param a The paramter
     * @param min minimum value
     * @param max maximum value
     * @throws IllegalArgumentException if <CODE>!(a >= min && a <= max) </CODE>
     */
    public static void assertInRange (int a, int min, int max)
    throws IllegalArgumentException {
        // Both bounds are inclusive; if min is greater than max, every value fails.
        if ((a < min) || (a > max))
            throw new IllegalArgumentException (
                "argument out of range (" + min + ".." + max + ")");
    }

    /**
     *
     * Range check for long
     *
     * @param a The parameter
     * @param min minimum value
     * @param max maximum value
     * @throws IllegalArgumentException if <CODE>!(a >= min && a <= max) </CODE>
     */
    public static void assertInRange (long a, long min, long max)
    throws IllegalArgumentException {
        if ((a < min) || (a > max))
            throw new IllegalArgumentException (
                "argument out of range (" + min + ".." + max + ")");
    }

    // ========================================================================
    // Thinks using arrays
    // ========================================================================

    /**
     *
     * Check a map for existance and NONE empty
     *
     * @param map
     * @throws IllegalArgumentException
     */
    public static void assertMapNotEmpty (Map<?, ?> map)
    throws IllegalArgumentException {
        assertNotNull (map);
        // Null is rejected first, with the null message, so a missing map and an empty one give
        // different messages.
        if (map.isEmpty ()) throw new IllegalArgumentException (
                "map argument must not be empty");
    }

    /**
     *
     * Check a list for existance and NONE empty
     *
     * @param list
     * @throws IllegalArgumentException
     */
    public static void assertListNotEmpty (List<?> list)
    throws IllegalArgumentException {
        assertNotNull (list);
        if (list.isEmpty ()) throw new IllegalArgumentException (
                "list argument must not be empty");
    }

    /**
     *
     * Check list for existence and that it contains no NULL elements
     *
     * @param list
     * @throws IllegalArgumentException
     */
    public static <T> void assertListNotNull (List<T> list)
    throws IllegalArgumentException {
        assertNotNull (list);
        // Elements are tested only for null, so an empty list passes.
        for (T element : list) {
            if (element == null) {
                throw new IllegalArgumentException (
                    "list argument must not contain NULL elements");
            }
        }
    }

    /**
     *
     * Check array for existence and that it contains no NULL elements
     *
     * @param list
     * @throws IllegalArgumentException
     */
    public static <T> void assertArrayNotNull (T[] list)
    throws IllegalArgumentException {
        assertNotNull (list);
        // An empty array passes. The scan stops at the first null element.
        for (int i = 0; i < list.length; i++) {
            if (list [i] == null) {
                throw new IllegalArgumentException (
                        "'null' elements not permitted");
            }
        }
    }

    /**
     *
     * Does special check for arrays. Array must not be empty or
     * undefined and must not contain NULL elements.
     *
     * @param list The list
     * @throws IllegalArgumentException
     */
     public static <T> void assertArrayNotEmptyAndNotNull (T[] list)
     throws IllegalArgumentException {
         // The empty check runs first, so an empty array gets the "must not be empty" message. A
         // null array skips it and is rejected by assertArrayNotNull with the null message.
         if (list != null && list.length == 0)
             throw new IllegalArgumentException (
                 "array argument must not be empty");
        assertArrayNotNull (list);
     }

    //
    // assertArrayNotEmpty
    //

    /**
     * Tests if an array is empty
     *
     * @param data
     */
    public static void assertArrayNotEmpty (byte[] data)
    throws IllegalArgumentException {
        // Each primitive array type needs its own overload, because a byte[] is not an Object[].
        // The length test is shared in doAssertArrayNotEmpty.
        assertNotNull (data);
        doAssertArrayNotEmpty (data.length);
    }

    /**
     * Tests if an array is empty
     *
     * @param data
     */
    public static void assertArrayNotEmpty (int[] data)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArrayNotEmpty (data.length);
    }

    /**
     * Tests if an array is empty
     *
     * @param data
     */
    public static void assertArrayNotEmpty (long[] data)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArrayNotEmpty (data.length);
    }

    /**
     * Tests if an array is empty
     *
     * @param data
     */
    public static void assertArrayNotEmpty (char[] data)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArrayNotEmpty (data.length);
    }

    /**
     * Tests if an array is empty
     *
     * @param data
     */
    public static <T> void assertArrayNotEmpty (T[] data)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArrayNotEmpty (data.length);
    }


    //
    // doAssertArrayNotEmpty (helper)
    //

    private static void doAssertArrayNotEmpty (int len)
    throws IllegalArgumentException {
            // Array lengths are never negative, so only a length of zero fails here.
            if (len <= 0) throw new IllegalArgumentException (
                    "array argument must not be empty");
    }

    //
    // assertArrayMinSize
    //

    /**
     * Tests if an array has at least <code>minSize</code> elements
     *
     * @param data
     */
    public static void assertArrayMinSize (byte[] data, int minSize)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArrayMinSize (data.length, minSize);
    }

    /**
     * Tests if an array has at least <code>minSize</code> elements
     *
     * @param data
     */
    public static void assertArrayMinSize (int[] data, int minSize)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArrayMinSize (data.length, minSize);
    }

    /**
     * Tests if an array has at least <code>minSize</code> elements
     *
     * @param data
     */
    public static void assertArrayMinSize (long[] data, int minSize)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArrayMinSize (data.length, minSize);
    }

    /**
     * Tests if an array has at least <code>minSize</code> elements
     *
     * @param data
     */
    public static void assertArrayMinSize (char[] data, int minSize)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArrayMinSize (data.length, minSize);
    }

    /**
     * Tests if an array has at least <code>minSize</code> elements
     *
     * @param data
     */
    public static <T> void assertArrayMinSize (T[] data, int minSize)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArrayMinSize (data.length, minSize);
    }


    //
    // doAssertArrayMinSize (helper)
    //

    private static void doAssertArrayMinSize (int len, int min)
    throws IllegalArgumentException {
            // A min of zero or less accepts every array, including an empty one.
            if (len < min)
                throw new IllegalArgumentException (
                    "argument array too small - min: " + min);
    }

    //
    // assertArraySize
    //

    /**
     * Tests if an array has between <code>minSize</code> and <code>maxSize</code> elements
     *
     * @param data
     */
    public static void assertArraySize (
            byte[] data,
            int minSize, int maxSize)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArraySize (data.length, minSize, maxSize);
    }

    /**
     * Tests if an array has between <code>minSize</code> and <code>maxSize</code> elements
     *
     * @param data
     */
    public static void assertArraySize (
            int[] data,
            int minSize, int maxSize)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArraySize (data.length, minSize, maxSize);
    }

    /**
     * Tests if an array has between <code>minSize</code> and <code>maxSize</code> elements
     *
     * @param data
     */
    public static void assertArraySize (
            long[] data,
            int minSize, int maxSize)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArraySize (data.length, minSize, maxSize);
    }

    /**
     * Tests if an array has between <code>minSize</code> and <code>maxSize</code> elements
     *
     * @param data
     */
    public static void assertArraySize (
            char[] data,
            int minSize, int maxSize)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArraySize (data.length, minSize, maxSize);
    }

    /**
     * Tests if an array has between <code>minSize</code> and <code>maxSize</code> elements
     *
     * @param data
     */
    public static <T> void assertArraySize (
            T[] data,
            int minSize, int maxSize)
    throws IllegalArgumentException {
        assertNotNull (data);
        doAssertArraySize (data.length, minSize, maxSize);
    }


    //
    // doAssertArraySize (helper)
    //

    private static void doAssertArraySize (int len, int min, int max)
    throws IllegalArgumentException {
        // min is checked before max, so an array that is too short always reports the minimum. If
        // min is greater than max, no length passes.
        if (len < min)
            throw new IllegalArgumentException (
                "argument array too small - min: " + min);
        if (len > max)
            throw new IllegalArgumentException (
                "argument array too large - max: " + max);
    }

    /**
     * Tests if an array has exactly <code>size</code> elements
     *
     * @param data
     */
    public static void assertArraySize (byte[] data, int size)
    throws IllegalArgumentException {
        // Delegates with min equal to max, so a wrong size reports "too small" or "too large". For
        // example, size 4 with a 6 element array gives "too large - max: 4".
        assertArraySize (data, size, size);
    }

    /**
     * Tests if an array has exactly <code>size</code> elements
     *
     * @param data
     */
    public static void assertArraySize (int[] data, int size)
    throws IllegalArgumentException {
        assertArraySize (data, size, size);
    }

    /**
     * Tests if an array has exactly <code>size</code> elements
     *
     * @param data
     */
    public static void assertArraySize (long[] data, int size)
    throws IllegalArgumentException {
        assertArraySize (data, size, size);
    }

    /**
     * Tests if an array has exactly <code>size</code> elements
     *
     * @param data
     */
    public static void assertArraySize (char[] data, int size)
    throws IllegalArgumentException {
        assertArraySize (data, size, size);
    }

    /**
     * Tests if an array has exactly <code>size</code> elements
     *
     * @param data
     */
    public static <T> void assertArraySize (T[] data, int size)
    throws IllegalArgumentException {
        assertArraySize (data, size, size);
    }

    // ========================================================================
    // bean
    // ========================================================================

    private ArgUtils () { super (); }
}
// [EOF]
