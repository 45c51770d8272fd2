/*
 * Wraps a 16-bit company identifier in an immutable value that orders numerically and prints as
 * hex. The constructor checks the range once, so getValue, toString and compareTo can rely on it.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;

public class BtCompanyId
    extends AbstractSimplePojo
    implements Comparable<BtCompanyId>
{
    //-------------------------------------------------------------------------------------------------------------------

    private final int value;

    //-------------------------------------------------------------------------------------------------------------------

    public BtCompanyId(final int value)
        throws IllegalArgumentException
    {
        // The range is checked before the field is set, so an out-of-range value throws and no
        // instance ever holds it.
        ArgUtils.assertUInt16(value);
        this.value = value;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public int getValue()
    {
        return value;
    }

    //-------------------------------------------------------------------------------------------------------------------

    @Override
    public String toString()
    {
        return HexStringUtils.uint16ToHexString(value);
    }

    @Override
    public int compareTo(final BtCompanyId o)
    {
        if (o == null)
        {
            // A null argument sorts below every instance.
            return 1;
        }

        // Orders by numeric value, so 0x0001 sorts before 0x00FF.
        return Integer.compare(value, o.value);
    }

    //-------------------------------------------------------------------------------------------------------------------

}
