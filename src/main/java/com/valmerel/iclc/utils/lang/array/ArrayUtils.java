package com.valmerel.iclc.utils.lang.array;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.lang.reflect.Array;

/**
 * util class
 */
public final class ArrayUtils {

    /**
     * appends element and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static byte[] append(final byte[] arr, final byte elem) {
        // A null array acts as empty, so the result then holds only elem. The input is never
        // changed, and a new array is always returned.
        final int length;

        if (arr == null) {
            length = 1;
        } else {
            length = arr.length + 1;
        }

        final byte[] result = new byte[length];

        if (arr != null) {
            System.arraycopy(arr, 0, result, 0, arr.length);
        }

        // The last slot is free: it sits just past the copied prefix.
        result[length - 1] = elem;

        return result;
    }

    /**
     * appends elements and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static byte[] append(final byte[] arr, final byte[] elem) {
        // Either side may be null and counts as empty; both null give an empty array. If the
        // summed lengths exceed Integer.MAX_VALUE they wrap negative, and the allocation throws.
        int length = 0;

        if (arr != null)
            length += arr.length;
        if (elem != null)
            length += elem.length;

        final byte[] result = new byte[length];

        if (arr != null)
            System.arraycopy(arr, 0, result, 0, arr.length);
        // elem starts at length - elem.length, which equals the length of arr, or 0 if arr is
        // null. Example: [1,2] + [3,4,5] gives length 5, with elem copied from index 2.
        if (elem != null)
            System.arraycopy(elem, 0, result, length - elem.length, elem.length);

        return result;
    }

    /**
     * appends element and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static short[] append(final short[] arr, final short elem) {
        // Same rules as the byte variant: null acts as empty, and a new array is always returned.
        final int length;

        if (arr == null) {
            length = 1;
        } else {
            length = arr.length + 1;
        }

        final short[] result = new short[length];

        if (arr != null) {
            System.arraycopy(arr, 0, result, 0, arr.length);
        }

        result[length - 1] = elem;

        return result;
    }

    /**
     * appends elements and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static short[] append(final short[] arr, final short[] elem) {
        // Same rules as the byte variant: null on either side counts as empty.
        int length = 0;

        if (arr != null)
            length += arr.length;
        if (elem != null)
            length += elem.length;

        final short[] result = new short[length];

        if (arr != null)
            System.arraycopy(arr, 0, result, 0, arr.length);
        if (elem != null)
            System.arraycopy(elem, 0, result, length - elem.length, elem.length);

        return result;
    }

    /**
     * appends element and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static int[] append(final int[] arr, final int elem) {
        // Same rules as the byte variant: null acts as empty, and a new array is always returned.
        final int length;

        if (arr == null) {
            length = 1;
        } else {
            length = arr.length + 1;
        }

        final int[] result = new int[length];

        if (arr != null) {
            System.arraycopy(arr, 0, result, 0, arr.length);
        }

        result[length - 1] = elem;

        return result;
    }

    /**
     * appends elements and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static int[] append(final int[] arr, final int[] elem) {
        // Same rules as the byte variant: null on either side counts as empty.
        int length = 0;

        if (arr != null)
            length += arr.length;
        if (elem != null)
            length += elem.length;

        final int[] result = new int[length];

        if (arr != null)
            System.arraycopy(arr, 0, result, 0, arr.length);
        if (elem != null)
            System.arraycopy(elem, 0, result, length - elem.length, elem.length);

        return result;
    }

    /**
     * appends element and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static long[] append(final long[] arr, final long elem) {
        // Same rules as the byte variant: null acts as empty, and a new array is always returned.
        final int length;

        if (arr == null) {
            length = 1;
        } else {
            length = arr.length + 1;
        }

        final long[] result = new long[length];

        if (arr != null) {
            System.arraycopy(arr, 0, result, 0, arr.length);
        }

        result[length - 1] = elem;

        return result;
    }

    /**
     * appends elements and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static long[] append(final long[] arr, final long[] elem) {
        // Same rules as the byte variant: null on either side counts as empty.
        int length = 0;

        if (arr != null)
            length += arr.length;
        if (elem != null)
            length += elem.length;

        final long[] result = new long[length];

        if (arr != null)
            System.arraycopy(arr, 0, result, 0, arr.length);
        if (elem != null)
            System.arraycopy(elem, 0, result, length - elem.length, elem.length);

        return result;
    }

    /**
     * appends element and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static double[] append(final double[] arr, final double elem) {
        // Same rules as the byte variant: null acts as empty, and a new array is always returned.
        final int length;

        if (arr == null) {
            length = 1;
        } else {
            length = arr.length + 1;
        }

        final double[] result = new double[length];

        if (arr != null) {
            System.arraycopy(arr, 0, result, 0, arr.length);
        }

        result[length - 1] = elem;

        return result;
    }

    /**
     * appends elements and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static double[] append(final double[] arr, final double[] elem) {
        // Same rules as the byte variant: null on either side counts as empty.
        int length = 0;

        if (arr != null)
            length += arr.length;
        if (elem != null)
            length += elem.length;

        final double[] result = new double[length];

        if (arr != null)
            System.arraycopy(arr, 0, result, 0, arr.length);
        if (elem != null)
            System.arraycopy(elem, 0, result, length - elem.length, elem.length);

        return result;
    }

    /**
     * appends element and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static float[] append(final float[] arr, final float elem) {
        // Same rules as the byte variant: null acts as empty, and a new array is always returned.
        final int length;

        if (arr == null) {
            length = 1;
        } else {
            length = arr.length + 1;
        }

        final float[] result = new float[length];

        if (arr != null) {
            System.arraycopy(arr, 0, result, 0, arr.length);
        }

        result[length - 1] = elem;

        return result;
    }

    /**
     * appends elements and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static float[] append(final float[] arr, final float[] elem) {
        // Same rules as the byte variant: null on either side counts as empty.
        int length = 0;

        if (arr != null)
            length += arr.length;
        if (elem != null)
            length += elem.length;

        final float[] result = new float[length];

        if (arr != null)
            System.arraycopy(arr, 0, result, 0, arr.length);
        if (elem != null)
            System.arraycopy(elem, 0, result, length - elem.length, elem.length);

        return result;
    }

    /**
     * appends element and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static boolean[] append(final boolean[] arr, final boolean elem) {
        // Same rules as the byte variant: null acts as empty, and a new array is always returned.
        final int length;

        if (arr == null) {
            length = 1;
        } else {
            length = arr.length + 1;
        }

        final boolean[] result = new boolean[length];

        if (arr != null) {
            System.arraycopy(arr, 0, result, 0, arr.length);
        }

        result[length - 1] = elem;

        return result;
    }

    /**
     * appends elements and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static boolean[] append(final boolean[] arr, final boolean[] elem) {
        // Same rules as the byte variant: null on either side counts as empty.
        int length = 0;

        if (arr != null)
            length += arr.length;
        if (elem != null)
            length += elem.length;

        final boolean[] result = new boolean[length];

        if (arr != null)
            System.arraycopy(arr, 0, result, 0, arr.length);
        if (elem != null)
            System.arraycopy(elem, 0, result, length - elem.length, elem.length);

        return result;
    }

    /**
     * appends element and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static char[] append(final char[] arr, final char elem) {
        // Same rules as the byte variant: null acts as empty, and a new array is always returned.
        final int length;

        if (arr == null) {
            length = 1;
        } else {
            length = arr.length + 1;
        }

        final char[] result = new char[length];

        if (arr != null) {
            System.arraycopy(arr, 0, result, 0, arr.length);
        }

        result[length - 1] = elem;

        return result;
    }

    /**
     * appends elements and returns new array
     *
     * @param arr  src
     * @param elem element
     * @return new array
     */
    public static char[] append(final char[] arr, final char[] elem) {
        // Same rules as the byte variant: null on either side counts as empty.
        int length = 0;

        if (arr != null)
            length += arr.length;
        if (elem != null)
            length += elem.length;

        final char[] result = new char[length];

        if (arr != null)
            System.arraycopy(arr, 0, result, 0, arr.length);
        if (elem != null)
            System.arraycopy(elem, 0, result, length - elem.length, elem.length);

        return result;
    }

    /**
     * appends element and returns new array
     *
     * @param arr    src
     * @param elem   element
     * @param elemCl element class
     * @return new array
     * @throws IllegalArgumentException if <code>null</code> is passed
     */
    public static <T> T[] append(final T[] arr, final T elem, final Class<T> elemCl)
            throws IllegalArgumentException {
        // elemCl sets the runtime type of the result, not the type of arr. An element of arr, or
        // elem, that is not an elemCl instance makes the copy or the store throw
        // ArrayStoreException.
        ArgUtils.assertNotNull(elemCl);

        final int length;

        if (arr == null) {
            length = 1;
        } else {
            length = arr.length + 1;
        }

        final T[] result = (T[]) Array.newInstance(elemCl, length);

        if (arr != null) {
            System.arraycopy(arr, 0, result, 0, arr.length);
        }

        result[length - 1] = elem;

        return result;
    }

    /**
     * appends elements and returns new array
     *
     * @param arr    src
     * @param elem   elements
     * @param elemCl element class
     * @return new array
     * @throws IllegalArgumentException if <code>null</code> is passed
     */
    public static <T> T[] append(final T[] arr, final T[] elem, final Class<T> elemCl)
            throws IllegalArgumentException {
        // elemCl sets the result's runtime type, so every copied element must be an elemCl
        // instance. Null on either side counts as empty.
        ArgUtils.assertNotNull(elemCl);

        int length = 0;

        if (arr != null)
            length += arr.length;
        if (elem != null)
            length += elem.length;


        final T[] result = (T[]) Array.newInstance(elemCl, length);

        if (arr != null)
            System.arraycopy(arr, 0, result, 0, arr.length);
        if (elem != null)
            System.arraycopy(elem, 0, result, length - elem.length, elem.length);

        return result;
    }

    /**
     * prepends element and returns new array
     *
     * @param arr    src
     * @param elem   element
     * @param elemCl element class
     * @return new array
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] prepend(final T[] arr, final T elem, final Class<T> elemCl)
            throws IllegalArgumentException {
        // elemCl is required, and a null arr acts as empty.
        ArgUtils.assertNotNull(elemCl);

        final int length;

        if (arr == null) {
            length = 1;
        } else {
            length = arr.length + 1;
        }

        final T[] result = (T[]) Array.newInstance(elemCl, length);

        if (arr != null) {
            // Existing elements shift right by one to leave index 0 for elem: [a,b] becomes
            // [elem,a,b].
            System.arraycopy(arr, 0, result, 1, arr.length);
        }

        result[0] = elem;

        return result;
    }

    /**
     * reverses array
     *
     * @param arr original array
     * @return resulting array
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] reverse(final T[] arr) {
        // Null stays null rather than becoming an empty array.
        if (arr == null) return null;
        // Empty input still yields a new array, so the result never aliases arr.
        if (arr.length == 0) return arr.clone();

        final int arrayLength = arr.length;

        // The result keeps the runtime component type of arr, so a String[] reverses to a
        // String[].
        final T[] res = (T[]) Array.newInstance(arr.getClass().getComponentType(), arrayLength);

        for (int i = 0; i < arrayLength; i++) {
            // Index i takes its mirror position. Example: with length 3, res[0] = arr[2] and
            // res[1] = arr[1].
            res[i] = arr[arrayLength - i - 1];
        }

        return res;
    }

    /**
     * reverses array
     *
     * @param arr original array
     * @return resulting array
     */
    public static byte[] reverse(final byte[] arr) {
        // Null stays null. Otherwise a new array is returned, even when the input is empty.
        if (arr == null) return null;
        if (arr.length == 0) return new byte[0];

        final int arrayLength = arr.length;

        final byte[] res = new byte[arrayLength];

        for (int i = 0; i < arrayLength; ++i) {
            res[i] = arr[arrayLength - i - 1];
        }

        return res;
    }

    /**
     * reverses array
     *
     * @param arr original array
     * @return resulting array
     */
    public static short[] reverse(final short[] arr) {
        // Null stays null. Otherwise a new array is returned, even when the input is empty.
        if (arr == null) return null;
        if (arr.length == 0) return new short[0];

        final int arrayLength = arr.length;

        final short[] res = new short[arrayLength];

        for (int i = 0; i < arrayLength; ++i) {
            res[i] = arr[arrayLength - i - 1];
        }

        return res;
    }

    /**
     * reverses array
     *
     * @param arr original array
     * @return resulting array
     */
    public static int[] reverse(final int[] arr) {
        // Null stays null. Otherwise a new array is returned, even when the input is empty.
        if (arr == null) return null;
        if (arr.length == 0) return new int[0];

        final int arrayLength = arr.length;

        final int[] res = new int[arrayLength];

        for (int i = 0; i < arrayLength; ++i) {
            res[i] = arr[arrayLength - i - 1];
        }

        return res;
    }

    /**
     * reverses array
     *
     * @param arr original array
     * @return resulting array
     */
    public static long[] reverse(final long[] arr) {
        // Null stays null. Otherwise a new array is returned, even when the input is empty.
        if (arr == null) return null;
        if (arr.length == 0) return new long[0];

        final int arrayLength = arr.length;

        final long[] res = new long[arrayLength];

        for (int i = 0; i < arrayLength; ++i) {
            res[i] = arr[arrayLength - i - 1];
        }

        return res;
    }

    /**
     * reverses array
     *
     * @param arr original array
     * @return resulting array
     */
    public static double[] reverse(final double[] arr) {
        // Null stays null. Otherwise a new array is returned, even when the input is empty.
        if (arr == null) return null;
        if (arr.length == 0) return new double[0];

        final int arrayLength = arr.length;

        final double[] res = new double[arrayLength];

        for (int i = 0; i < arrayLength; ++i) {
            res[i] = arr[arrayLength - i - 1];
        }

        return res;
    }

    /**
     * reverses array
     *
     * @param arr original array
     * @return resulting array
     */
    public static float[] reverse(final float[] arr) {
        // Null stays null. Otherwise a new array is returned, even when the input is empty.
        if (arr == null) return null;
        if (arr.length == 0) return new float[0];

        final int arrayLength = arr.length;

        final float[] res = new float[arrayLength];

        for (int i = 0; i < arrayLength; ++i) {
            res[i] = arr[arrayLength - i - 1];
        }

        return res;
    }

    /**
     * reverses array
     *
     * @param arr original array
     * @return resulting array
     */
    public static boolean[] reverse(final boolean[] arr) {
        // Null stays null. Otherwise a new array is returned, even when the input is empty.
        if (arr == null) return null;
        if (arr.length == 0) return new boolean[0];

        final int arrayLength = arr.length;

        final boolean[] res = new boolean[arrayLength];

        for (int i = 0; i < arrayLength; ++i) {
            res[i] = arr[arrayLength - i - 1];
        }

        return res;
    }

    /**
     * reverses array
     *
     * @param arr original array
     * @return resulting array
     */
    public static char[] reverse(final char[] arr) {
        // Null stays null. Otherwise a new array is returned, even when the input is empty.
        if (arr == null) return null;
        if (arr.length == 0) return new char[0];

        final int arrayLength = arr.length;

        final char[] res = new char[arrayLength];

        for (int i = 0; i < arrayLength; ++i) {
            res[i] = arr[arrayLength - i - 1];
        }

        return res;
    }

    /**
     * private ctor
     */
    private ArrayUtils() {
        // private
    }
}
