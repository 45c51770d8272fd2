/*
 * Null-aware equality checks of growing depth. areEqualSimple relies on equals alone; areEqual
 * also compares arrays of any component type element by element, one level deep, through
 * reflection; areEqualDeep recurses into nested arrays. The two typed overloads hand off to
 * Arrays.equals.
 */
package com.valmerel.iclc.utils.lang;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class EqualsUtils {

    //
    // areEqual whith class
    //

    public static<T> boolean areEqualSimple (
            T val1,
            T val2) {
        // The same reference, including both being null, counts as equal.
        if (val1 == val2) {
            return true;
        }
        if (val1 == null || val2 == null) {
            return false;
        }
        
        return val1.equals (val2);
    }

    public static<T> boolean areEqual (
            T val1,
            T val2) {
        if (val1 == val2) {
            return true;
        }
        if (val1 == null || val2 == null) {
            return false;
        }

        // handle arrays
        if (val1.getClass ().isArray ()) {
            // get array length
            int len = Array.getLength (val1);
            // get array2 and compare the lengthes
            if (len != Array.getLength (val2)) {
                return false;
            }
            // Array.get boxes primitive elements, so they are compared with equals; nested arrays
            // fall to Object.equals and match only when they are the same instance.
            for (int i = 0; i < len; i++) {
                if (!areEqualSimple (
                        Array.get (val1, i),
                        Array.get (val2, i))) {
                    return false;
                }
            }
            // they must be equal
            return true;
        }

        // handle class types
        return val1.equals (val2);
    }

    public static<T> boolean areEqualDeep (
            T val1,
            T val2) {
        if (val1 == val2) {
            return true;
        }
        if (val1 == null || val2 == null) {
            return false;
        }

        // handle arrays
        if (val1.getClass ().isArray ()) {
            // get array length
            int len = Array.getLength (val1);
            // get array2 and compare the lengthes
            if (len != Array.getLength (val2)) {
                return false;
            }
            for (int i = 0; i < len; i++) {
                // Recursion descends through each array level; e.g. int[][] {{1,2}} against
                // {{1,2}}: outer lengths 1 match, the inner arrays recurse, and boxed 1 and 2
                // compare equal, so true.
                if (!areEqualDeep (
                        Array.get (val1, i),
                        Array.get (val2, i))) {
                    return false;
                }
            }
            // they must be equal
            return true;
        }

        // handle class types
        return val1.equals (val2);
    }

    public static <T> boolean areEqual (
            T[] val1,
            T[] val2) {
        // Java picks this overload when both arguments are statically typed as object arrays; it
        // compares elements with equals, one level only.
        return Arrays.equals (val1, val2);
    }

    public static boolean areEqual (
            byte[] val1,
            byte[] val2) {
        return Arrays.equals (val1, val2);
    }

    // ========================================================================
    // bean
    // ========================================================================

    private EqualsUtils () { super (); }
}
// [EOF]
