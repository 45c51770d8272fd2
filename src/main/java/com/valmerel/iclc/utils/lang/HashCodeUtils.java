/*
 * Static helpers that fold a value into a running hash as base * 31 + hash(value), so calls can be
 * chained, each one taking the previous result as its base. The calcHashCode overloads give
 * per-value hashes that match the wrapper classes' hashCode rules. The Object entry points look at
 * the runtime class and send arrays through reflection on their component type, so array contents
 * count instead of array identity. All arithmetic is int and wraps silently on overflow.
 */
package com.valmerel.iclc.utils.lang;

import java.util.Arrays;

public final class HashCodeUtils {

    /**
     * prim used for hash calculation
     */
    public static final int PRIME = 31;

    /// same values as Boolean.hashCode
    private static final int BOOL_TRUE_HC = 1231;
    private static final int BOOL_FALSE_HC = 1237;

    /***
     * simple hash codes for primitives
     ***/

    public static int addHashCode(final int baseHC, final boolean param) {
        // One fold step: with base 1 and true, the result is 1 * 31 + 1231 = 1262.
        return baseHC * PRIME + HashCodeUtils.calcHashCode(param);
    }

    public static int addHashCode(final int baseHC, final char param) {
        return baseHC * PRIME + HashCodeUtils.calcHashCode(param);
    }

    public static int addHashCode(final int baseHC, final byte param) {
        return baseHC * PRIME + HashCodeUtils.calcHashCode(param);
    }

    public static int addHashCode(final int baseHC, final short param) {
        return baseHC * PRIME + HashCodeUtils.calcHashCode(param);
    }

    public static int addHashCode(final int baseHC, final int param) {
        return baseHC * PRIME + HashCodeUtils.calcHashCode(param);
    }

    public static int addHashCode(final int baseHC, final long param) {
        // The long is reduced to an int by calcHashCode(long), which XORs its high and low halves.
        return baseHC * PRIME + HashCodeUtils.calcHashCode(param);
    }

    public static int addHashCode(final int baseHC, final float param) {
        return baseHC * PRIME + HashCodeUtils.calcHashCode(param);
    }

    public static int addHashCode(final int baseHC, final double param) {
        return baseHC * PRIME + HashCodeUtils.calcHashCode(param);
    }

    /***
     * array hash codes
     ***/

    public static int addHashCode(final int baseHC, final boolean[] array) {
        // Arrays.hashCode returns 0 for a null array, so a null array only multiplies the base, as
        // a null Object does in addHashCode.
        return baseHC * PRIME + Arrays.hashCode(array);
    }

    public static int addHashCode(final int baseHC, final byte[] array) {
        return baseHC * PRIME + Arrays.hashCode(array);
    }

    public static int addHashCode(final int baseHC, final int[] array) {
        return baseHC * PRIME + Arrays.hashCode(array);
    }

    public static int addHashCode(final int baseHC, final short[] array) {
        return baseHC * PRIME + Arrays.hashCode(array);
    }

    public static int addHashCode(final int baseHC, final long[] array) {
        return baseHC * PRIME + Arrays.hashCode(array);
    }

    public static int addHashCode(final int baseHC, final double[] array) {
        return baseHC * PRIME + Arrays.hashCode(array);
    }

    public static int addHashCode(final int baseHC, final float[] array) {
        return baseHC * PRIME + Arrays.hashCode(array);
    }

    public static int addHashCode(final int baseHC, final char[] array) {
        return baseHC * PRIME + Arrays.hashCode(array);
    }

    public static int addHashCode(final int baseHC, final Object[] array) {
        // Shallow: nested arrays among the elements contribute their identity-based hashCode, not
        // their contents.
        return baseHC * PRIME + Arrays.hashCode(array);
    }

    /***
     * object hash codes
     ***/

    public static int addIdentityHashCode(final int baseHC, final Object obj) {
        // Ignores any overridden hashCode, so two equal but distinct objects usually give
        // different results.
        return baseHC * PRIME + System.identityHashCode(obj);
    }

    /**
     * Arrays get no special handling here, so an array contributes its identity-based hashCode;
     * null contributes 0.
     */
    public static int addSimpleHashCode(final int baseHC, final Object obj) {
        return baseHC * PRIME + HashCodeUtils.calcHashCode(obj);
    }

    public static int addHashCode(final int baseHC, final Object obj) {
        if (obj == null) return baseHC * PRIME;

        // handle arrays
        if (obj.getClass().isArray()) {
            // The component type picks the matching Arrays.hashCode overload, so equal contents
            // give equal hashes.
            return HashCodeUtils.addHashCodeForArrayObject(baseHC, obj);
        }

        return baseHC * PRIME + obj.hashCode();
    }

    public static int addDeepHashCode(final int baseHC, final Object obj) {
        if (obj == null) return baseHC * PRIME;

        // handle arrays
        if (obj.getClass().isArray()) {
            // Unlike addHashCode, nested arrays are hashed by content at every level.
            return HashCodeUtils.addDeepHashCodeForArrayObject(baseHC, obj);
        }

        return baseHC * PRIME + HashCodeUtils.calcHashCode(obj);
    }


    /***
     * array object hash codes
     ***/

    private static int addHashCodeForArrayObject(final int baseHC, final Object obj)
            throws IllegalArgumentException {
        final Class<?> elementCls = obj.getClass().getComponentType();
        if (elementCls == null) {
            throw new IllegalArgumentException("unsupported class: '" + obj.getClass());
        }

        // The base is multiplied once here, and the element hash of whichever branch runs is added
        // to it.
        int prevHC = baseHC * PRIME;

        if (elementCls.isPrimitive()) {
            if (elementCls == byte.class) {
                prevHC += Arrays.hashCode((byte[]) obj);
            } else if (elementCls == boolean.class) {
                prevHC += Arrays.hashCode((boolean[]) obj);
            } else if (elementCls == char.class) {
                prevHC += Arrays.hashCode((char[]) obj);
            } else if (elementCls == long.class) {
                prevHC += Arrays.hashCode((long[]) obj);
            } else if (elementCls == short.class) {
                prevHC += Arrays.hashCode((short[]) obj);
            } else if (elementCls == int.class) {
                prevHC += Arrays.hashCode((int[]) obj);
            } else if (elementCls == float.class) {
                prevHC += Arrays.hashCode((float[]) obj);
            } else if (elementCls == double.class) {
                prevHC += Arrays.hashCode((double[]) obj);
            } else {
                return 0;
            }
        } else {
            // Any reference component type, including array types, is treated as Object[], so this
            // level stays shallow.
            prevHC += Arrays.hashCode((Object[]) obj);
        }

        return prevHC;
    }

    private static int addDeepHashCodeForArrayObject(final int baseHC, final Object obj)
            throws IllegalArgumentException {
        // prevHC is both the returned prefix and the base passed to each recursive call for nested
        // arrays.
        final int prevHC = baseHC * PRIME;

        // handle arrays
        final Class<?> elementCls = obj.getClass().getComponentType();

        if (elementCls == null) {
            throw new IllegalArgumentException("unsupported class: '" + obj.getClass());
        }

        // handle primitive arrays
        if (elementCls.isPrimitive()) {
            // A primitive array has no further nesting, so its content hash is the final term.
            return prevHC + HashCodeUtils.calcHashCodeForPrimitiveArrayObject(obj);
        }

        // handle array of arrays
        if (elementCls.isArray()) {
            // Sum of the recursive folds for each sub-array, with 1 for each null slot.
            int hc = 0;

            // handle non-primitive arrays
            final Object[] array = (Object[]) obj;

            for (int i = 0; i < array.length; ++i) {
                final Object element = array[i];
                if (element != null) {
                    // Example for int[][] {{1},{2}} with base 1: prevHC is 31, the first element
                    // gives 961 + 32 = 993, the second gives 961 + 33 = 994, so hc is 1987 and the
                    // result is 2018.
                    hc += HashCodeUtils.addDeepHashCodeForArrayObject(prevHC, element);
                } else {
                    ++hc;
                }
            }

            return prevHC + hc;
        }

        // otherwise handle object arrays
        return prevHC + Arrays.deepHashCode((Object[]) obj);
    }

    /**
     * Precondition: obj is an array with a primitive component type; any other input reaches the
     * IllegalArgumentException at the end.
     */
    private static int calcHashCodeForPrimitiveArrayObject(final Object obj)
            throws IllegalArgumentException {
        final Class<?> elementCls = obj.getClass().getComponentType();

        if (elementCls == byte.class) {
            return Arrays.hashCode((byte[]) obj);
        }
        if (elementCls == boolean.class) {
            return Arrays.hashCode((boolean[]) obj);
        }
        if (elementCls == char.class) {
            return Arrays.hashCode((char[]) obj);
        }
        if (elementCls == long.class) {
            return Arrays.hashCode((long[]) obj);
        }
        if (elementCls == short.class) {
            return Arrays.hashCode((short[]) obj);
        }
        if (elementCls == int.class) {
            return Arrays.hashCode((int[]) obj);
        }
        if (elementCls == float.class) {
            return Arrays.hashCode((float[]) obj);
        }
        if (elementCls == double.class) {
            return Arrays.hashCode((double[]) obj);
        }

        throw new IllegalArgumentException(
                "unsupported element class: '" + elementCls.getName() + "'");
    }

    public static int calcHashCode(final boolean param) {
        return param ? HashCodeUtils.BOOL_TRUE_HC : HashCodeUtils.BOOL_FALSE_HC;
    }

    public static int calcHashCode(final char param) {
        // Widened to the UTF-16 code unit value, the same value Character.hashCode returns.
        return param;
    }

    public static int calcHashCode(final byte param) {
        return param;
    }

    public static int calcHashCode(final short param) {
        return param;
    }

    public static int calcHashCode(final int param) {
        return param;
    }

    public static int calcHashCode(final long param) {
        // XOR of the high and low 32 bits, as in Long.hashCode; for example, -1L gives 0 because
        // both halves are all ones.
        return (int) (param ^ (param >>> 32));
    }

    public static int calcHashCode(final float param) {
        // floatToIntBits maps every NaN to one bit pattern, so all NaNs hash equally, while 0.0f
        // and -0.0f have different bits and hash differently.
        return Float.floatToIntBits(param);
    }

    public static int calcHashCode(final double param) {
        final long d = Double.doubleToLongBits(param);
        // Reuses the long folding on the raw bits, which gives the same value as Double.hashCode.
        return HashCodeUtils.calcHashCode(d);
    }

    public static int calcHashCode(final Object param) {
        // null maps to 0, the same value Arrays.hashCode uses for null elements.
        return param == null ? 0 : param.hashCode();
    }

    /**
     * private constructor
     */
    private HashCodeUtils() {
        // private
    }
}
