/*
 * Immutable sequence of BtUuid values with array-based equality, built from an array or a List.
 * The array is copied on the way in and again on the way out through toArray, so callers can't
 * replace its elements after construction. equals, hashCode and toString all work element by
 * element.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractComplexPojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Arrays;
import java.util.List;

public class BtUuidArr
    extends AbstractComplexPojo
{
    //-------------------------------------------------------------------------------------------------------------------

    private final BtUuid[] arr;

    //-------------------------------------------------------------------------------------------------------------------

    public BtUuidArr(final BtUuid[] arr)
        throws IllegalArgumentException
    {
        ArgUtils.assertArrayNotNull(arr);
        // The clone is shallow: the BtUuid objects are shared, and only the array slots belong to
        // this instance.
        this.arr = arr.clone();
    }

    //-------------------------------------------------------------------------------------------------------------------

    public int length()
    {
        return arr.length;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public BtUuid get(final int index)
        throws IndexOutOfBoundsException
    {
        // An index outside 0 to length() - 1 throws ArrayIndexOutOfBoundsException, a subclass of
        // the declared exception.
        return arr[index];
    }

    //-------------------------------------------------------------------------------------------------------------------

    public BtUuid[] toArray()
    {
        return arr.clone();
    }

    //-------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(final Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o == null)
        {
            return false;
        }

        // Requires exactly the same class, so a subclass instance never equals a plain BtUuidArr
        // and equality stays symmetric.
        if (!getClass().equals(o.getClass()))
        {
            return false;
        }

        final BtUuidArr other = (BtUuidArr) o;

        // Compares elements in order, so the same UUIDs in a different order are not equal.
        return Arrays.equals(this.arr, other.arr);
    }

    //-------------------------------------------------------------------------------------------------------------------

    @Override
    public int hashCode()
    {
        // Arrays.hashCode agrees with Arrays.equals, so equal instances get equal hash codes.
        return Arrays.hashCode(arr);
    }

    //-------------------------------------------------------------------------------------------------------------------

    @Override
    public String toString()
    {
        final String arrStr = Arrays.toString(arr);

        // Example: two elements give [l=2,arr=[u1, u2]].
        return "[" +
            "l=" + arr.length + ',' +
            "arr=" + arrStr +
            ']';
    }

    //-------------------------------------------------------------------------------------------------------------------

    public static BtUuidArr fromList(final List<BtUuid> uuids)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(uuids);
        // The list order is kept, and the constructor then copies the array once more.
        final BtUuid[] arr = uuids.toArray(new BtUuid[uuids.size()]);

        return new BtUuidArr(arr);
    }

    //-------------------------------------------------------------------------------------------------------------------

}
