package com.valmerel.iclc.utils.lang.array;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;

/**
 * Immutable unsigned byte sequence; its string form shows the bytes in hex. Instances are ordered
 * byte by byte as unsigned values, a shorter sequence before a longer one it begins.
 */
public final class UBytes extends AbstractBytes implements Comparable<UBytes> {

    /**
     * empty instance
     */
    public static final UBytes EMPTY = new UBytes(AbstractBytes.EMPTY_ARR);

    private UBytes(final byte[] arr) throws IllegalArgumentException {
        super(arr);
    }

    /**
     * Wraps a copy of arr, so later changes to arr do not reach the instance.
     *
     * @throws IllegalArgumentException if arr is <code>null</code>
     */
    public static UBytes create(final byte[] arr) throws IllegalArgumentException {
        ArgUtils.assertNotNull(arr);
        return createUnsafe(arr.clone());
    }

    /**
     * Wraps arr itself, without a copy; the caller must not change arr afterwards.
     *
     * @throws IllegalArgumentException if arr is <code>null</code>
     */
    public static UBytes createUnsafe(final byte[] arr) throws IllegalArgumentException {
        ArgUtils.assertNotNull(arr);
        return (arr.length == 0) ? EMPTY : new UBytes(arr);
    }

    /**
     * Parses hex digit pairs with one separator allowed between bytes, e.g. "F0 03 F0".
     *
     * @throws IllegalArgumentException if s is <code>null</code> or not valid
     */
    public static UBytes createFromHexString(final String s) throws IllegalArgumentException {
        return createUnsafe(HexStringUtils.hexStringToByteArr(s));
    }

    /**
     * Parses hex digit pairs without separators, e.g. "f003f0".
     *
     * @throws IllegalArgumentException if s is <code>null</code>, has an odd length or holds a
     *                                  non-hex character
     */
    public static UBytes createFromPlainHexString(final String s) throws IllegalArgumentException {
        ArgUtils.assertNotNull(s);
        for (int i = 0; i < s.length(); i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                throw new IllegalArgumentException("invalid plain hex string: " + s);
            }
        }
        return createFromHexString(s);
    }

    @Override
    public int compareTo(final UBytes o) {
        final int common = Math.min(this.length, o.length);
        for (int i = 0; i < common; i++) {
            final int diff = (this.arr[i] & 0xFF) - (o.arr[i] & 0xFF);
            if (diff != 0) {
                return diff;
            }
        }
        return this.length - o.length;
    }

    @Override
    protected String arrToString() {
        return HexStringUtils.ubyteArrToHexString(this.arr);
    }
}
