/*
 * Pairs a device address with its address type as one immutable, comparable value; both parts are
 * required, and ordering groups by type before address.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

public class BtTypedDeviceAddress
    extends AbstractSimplePojo
    implements Comparable<BtTypedDeviceAddress>
{
    //-------------------------------------------------------------------------------------------------------------------

    private final BtDeviceAddress address;

    private final EBtDeviceAddressType type;

    //-------------------------------------------------------------------------------------------------------------------

    public BtTypedDeviceAddress(final EBtDeviceAddressType type, final BtDeviceAddress address)
        throws IllegalArgumentException
    {
        // Both arguments are checked before any field is set, so a null in either throws and
        // leaves no partly built object.
        ArgUtils.assertNotNull(address);
        ArgUtils.assertNotNull(type);

        this.address = address;
        this.type = type;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public BtDeviceAddress getAddress()
    {
        return address;
    }

    public EBtDeviceAddressType getType()
    {
        return type;
    }

    //-------------------------------------------------------------------------------------------------------------------

    @Override
    public int compareTo(final BtTypedDeviceAddress o)
    {
        if (o == null)
        {
            // A null argument sorts below every typed address.
            return 1;
        }

        // first compare type, then address

        final int typeComp = type.compareTo(o.type);
        // Enum compareTo follows the declaration order of the type constants; the address only
        // breaks ties between equal types, so all addresses of one type sort together.
        if (typeComp != 0)
        {
            return typeComp;
        }

        return address.compareTo(o.address);
    }

    //-------------------------------------------------------------------------------------------------------------------

}
