package com.valmerel.iclc.utils.lang.array;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Arrays;

/**
 * Immutable signed byte sequence; its string form shows the bytes as signed decimals.
 */
public final class Bytes extends AbstractBytes {

    /**
     * empty instance
     */
    public static final Bytes EMPTY = new Bytes(AbstractBytes.EMPTY_ARR);

    private Bytes(final byte[] arr) throws IllegalArgumentException {
        super(arr);
    }

    /**
     * Wraps arr itself, without a copy; the caller must not change arr afterwards.
     *
     * @throws IllegalArgumentException if arr is <code>null</code>
     */
    public static Bytes createUnsafe(final byte[] arr) throws IllegalArgumentException {
        ArgUtils.assertNotNull(arr);
        return (arr.length == 0) ? EMPTY : new Bytes(arr);
    }

    @Override
    protected String arrToString() {
        return Arrays.toString(this.arr);
    }
}
