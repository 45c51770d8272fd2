package com.valmerel.iclc.utils.lang;

import java.util.ArrayList;
import java.util.List;

/**
 * util class
 */
public final class ListUtils {

    /**
     * converts and adds content of srcLst to resLst
     *
     * @param srcLst src
     * @param resLst dest
     * @throws IllegalArgumentException if any param is <code>null</code>
     * @throws ClassCastException       if conversion is impossible
     */
    @SuppressWarnings("unchecked")
    public static <T> void castListContent(final List<?> srcLst, final List<T> resLst)
            throws IllegalArgumentException, ClassCastException {
        // Both lists must be non-null before anything is added.
        ArgUtils.assertNotNull(srcLst);
        ArgUtils.assertNotNull(resLst);

        for (final Object e : srcLst) {
            // Elements are appended in source order after whatever resLst already holds.
            resLst.add((T) e);
        }
    }

    /**
     * converts and adds content of srcLst to resLst<br>
     * safes only element class
     *
     * @param srcLst src
     * @param resLst dest
     * @param elCls  element class tp compare with
     * @throws IllegalArgumentException if any param is <code>null</code>
     * @throws ClassCastException       if conversion is impossible
     */
    public static <T> void castListContentSafe(final List<?> srcLst, final List<T> resLst, final Class<T> elCls)
            throws IllegalArgumentException, ClassCastException {
        ArgUtils.assertNotNull(srcLst);
        ArgUtils.assertNotNull(resLst);
        ArgUtils.assertNotNull(elCls);

        for (final Object e : srcLst) {
            // Requires the exact class, so an instance of a subclass fails while null passes.
            // Elements before a failing one stay in resLst.
            if (!(e == null || elCls.equals(e.getClass())))
                throw new ClassCastException("exp.: " + elCls.getSimpleName() + ", but was: " + e.getClass().getSimpleName());
            resLst.add((T) e);
        }
    }

    /**
     * converts array to list
     *
     * @param arr array
     * @return list
     * @throws IllegalArgumentException if array is <code>null</code>
     */
    public static List<Byte> toList(final byte[] arr) throws IllegalArgumentException {
        ArgUtils.assertNotNull(arr);

        // Presized to the array length, so adding never grows the backing store.
        final List<Byte> lst = new ArrayList<Byte>(arr.length);

        for (final byte b : arr) {
            // Each byte is boxed. An empty array yields an empty list that can still be modified.
            lst.add(b);
        }

        return lst;
    }

    /**
     * converts array to list
     *
     * @param arr array
     * @return list
     * @throws IllegalArgumentException if array is <code>null</code>
     */
    public static List<Integer> toList(final int[] arr) throws IllegalArgumentException {
        ArgUtils.assertNotNull(arr);

        final List<Integer> lst = new ArrayList<Integer>(arr.length);

        for (final int i : arr)
            lst.add(i);

        return lst;
    }

    /**
     * converts array to list
     *
     * @param arr array
     * @return list
     * @throws IllegalArgumentException if array is <code>null</code>
     */
    public static List<Long> toList(final long[] arr) throws IllegalArgumentException {
        ArgUtils.assertNotNull(arr);

        final List<Long> lst = new ArrayList<Long>(arr.length);

        for (final long l : arr)
            lst.add(l);

        return lst;
    }

    /**
     * ctor
     */
    private ListUtils() {
        // private
    }
}
