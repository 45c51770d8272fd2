package com.valmerel.iclc.utils.lang;

/**
 *
 * CompareUtils
 *
 * Some more compare utility methods.
 *
 */
public final class CompareUtils {

    /**
     *
     * Check two comparable objects
     *
     * @param v1
     * @param v2
     * @return
     *      <CODE>-1</CODE> if <CODE>v1</CODE> &lt; <CODE>v2</CODE>.<BR>
     *      <CODE> 1</CODE> if <CODE>v1</CODE> > <CODE>v2</CODE>.<BR>
     *      <CODE> 0</CODE> if <CODE>v1</CODE> == <CODE>v2</CODE>
     */
    public static <T extends Comparable<T>> int compareSafe (T v1, T v2) {
        // Null sorts before any non-null value, and two nulls compare equal. For two non-null
        // values the result is whatever compareTo returns, which may be any negative or positive
        // number, not only -1 or 1.
        if (v1 == v2) {
            return 0;
        }
        if (v1 == null) {
            return -1;
        }
        if (v2 == null) {
            return 1;
        }
        return v1.compareTo (v2);
    }

    // ========================================================================
    // bean
    // ========================================================================

    private CompareUtils () { super (); }
}
// [EOF]
