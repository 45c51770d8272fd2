/*
 * Represents any Bluetooth UUID as a full 128-bit UUID and converts between that form, the short
 * 16- and 32-bit forms, and 16-byte arrays in either byte order. A short form is expanded by
 * placing its value in the upper 32 bits of the most significant half, over the Bluetooth base
 * UUID. isUuid16 and isUuid32 test whether a 128-bit value has that shape, so the matching getter
 * can extract it. Byte conversions split the UUID into its two longs and move them eight bytes at
 * a time; big-endian matches the textual UUID order and little-endian is its full reverse.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.util.UUID;

public class BtUuid
    extends AbstractSimplePojo
    implements Comparable<BtUuid>
{
    //-------------------------------------------------------------------------------------------------------------------

    // CHECKSTYLE:OFF MagicNumber

    public static final int UUID_128_SIZE = 16;

    public static final int UUID_32_SIZE = 4;

    public static final int UUID_16_SIZE = 2;

    // Bluetooth base UUID: 00000000-0000-1000-8000-00805F9B34FB

    private static final long BT_BASE_UUID_LSB = 0x800000805F9B34FBL;

    private static final long BT_BASE_UUID_MSB = 0x1000L;

    /**
     * Clears bits 32 to 47, where a 16-bit value sits; the remaining bits must then equal the
     * base, which forces bits 48 to 63 to zero.
     */
    private static final long BT_BASE_UUID_MSB_UUID16_MASK = 0xFFFF0000FFFFFFFFL;

    private static final long BT_BASE_UUID_MSB_UUID16_OFFSET = 32;

    /**
     * Clears bits 32 to 63 for the 32-bit test, and also trims the shifted value back to 32 bits
     * when extracting it.
     */
    private static final long BT_BASE_UUID_MSB_UUID32_MASK = 0xFFFFFFFFL;

    private static final long BT_BASE_UUID_MSB_UUID32_OFFSET = 32;

    // CHECKSTYLE:ON

    //-------------------------------------------------------------------------------------------------------------------

    private final UUID uuid128;

    //-------------------------------------------------------------------------------------------------------------------

    public BtUuid(final UUID uuid128)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(uuid128);

        this.uuid128 = uuid128;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public UUID getUuid128()
    {
        return uuid128;
    }

    public UBytes getUuid128Data(final EByteOrder byteOrder)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(byteOrder);
        switch (byteOrder)
        {
            case BIG_ENDIAN:
            {
                return getUuid128DataBigEndian();
            }

            case LITTLE_ENDIAN:
            {
                return getUuid128DataLittleEndian();
            }

            default:
            {
                throw new IllegalArgumentException("invalid byte order: " + byteOrder);
            }
        }
    }

    public UBytes getUuid128DataBigEndian()
    {
        // CHECKSTYLE:OFF MagicNumber

        final byte[] arr = new byte[UUID_128_SIZE];

        final long msb = uuid128.getMostSignificantBits();
        final long lsb = uuid128.getLeastSignificantBits();

        // Long.SIZE >> 3 is 8 bytes per long; lsb fills indices 15 down to 8 with its lowest byte
        // at index 15, so the array reads in the same order as the UUID string.
        for (int i = 0; i < Long.SIZE >> 3; i++)
        {
            arr[15 - i] = (byte) (lsb >> i * 8);
        }

        for (int i = 0; i < Long.SIZE >> 3; i++)
        {
            // msb fills indices 7 down to 0, so its highest byte lands at index 0.
            arr[15 - i - (Long.SIZE >> 3)] = (byte) (msb >> i * 8);
        }

        // CHECKSTYLE:ON

        return UBytes.createUnsafe(arr);
    }

    public UBytes getUuid128DataLittleEndian()
    {
        // CHECKSTYLE:OFF MagicNumber

        final byte[] arr = new byte[UUID_128_SIZE];

        final long msb = uuid128.getMostSignificantBits();
        final long lsb = uuid128.getLeastSignificantBits();

        for (int i = 0; i < Long.SIZE >> 3; i++)
        {
            // Little-endian is the exact reverse of the big-endian layout: index 0 gets the lowest
            // byte of lsb and index 15 the highest byte of msb.
            arr[i] = (byte) (lsb >> i * 8);
        }

        for (int i = 0; i < Long.SIZE >> 3; i++)
        {
            arr[i + (Long.SIZE >> 3)] = (byte) (msb >> i * 8);
        }

        // CHECKSTYLE:ON

        return UBytes.createUnsafe(arr);
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean isUuid16()
    {
        // Example: 0000180d-0000-1000-8000-00805f9b34fb has lsb equal to the base and msb
        // 0x0000180D00001000, which masks to 0x1000, so it is a 16-bit UUID. Any UUID that passes
        // this test also passes isUuid32.
        return uuid128.getLeastSignificantBits() == BT_BASE_UUID_LSB
            && (uuid128.getMostSignificantBits() & BT_BASE_UUID_MSB_UUID16_MASK) == BT_BASE_UUID_MSB;
    }

    public int getUuid16Value()
        throws IllegalStateException
    {
        if (!isUuid16())
        {
            throw new IllegalStateException("no UUID16");
        }

        // Shifts the value down from bits 32 to 47 and keeps 16 bits, so 0x0000180D00001000 yields
        // 0x180D.
        return (int) (uuid128.getMostSignificantBits() >> BT_BASE_UUID_MSB_UUID16_OFFSET) & 0xFFFF;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean isUuid32()
    {
        // Only the low 32 bits of msb must equal 0x1000; the upper 32 bits may hold any value.
        return uuid128.getLeastSignificantBits() == BT_BASE_UUID_LSB
            && (uuid128.getMostSignificantBits() & BT_BASE_UUID_MSB_UUID32_MASK) == BT_BASE_UUID_MSB;
    }

    public int getUuid32Value()
        throws IllegalStateException
    {
        if (!isUuid32())
        {
            throw new IllegalStateException("no UUID32");
        }

        // The mask after the signed shift drops the copied sign bits, but the cast back to int
        // makes values above 0x7FFFFFFF come out negative.
        return (int) ((uuid128.getMostSignificantBits() >> BT_BASE_UUID_MSB_UUID32_OFFSET) & BT_BASE_UUID_MSB_UUID32_MASK);
    }

    //-------------------------------------------------------------------------------------------------------------------

    @Override
    public String toString()
    {
        return uuid128.toString();
    }

    //-------------------------------------------------------------------------------------------------------------------

    @Override
    public int compareTo(final BtUuid o)
    {
        if (o == null)
        {
            return 1;
        }

        // Uses the ordering of java.util.UUID, by the most significant half first and then the
        // least.
        return uuid128.compareTo(o.uuid128);
    }

    //-------------------------------------------------------------------------------------------------------------------

    public static BtUuid fromUuid16Value(final int uuid16)
        throws IllegalArgumentException
    {
        ArgUtils.assertUInt16(uuid16);

        // Example: 0x180D shifts to 0x0000180D00000000, and OR-ing in the base 0x1000 gives
        // 0000180d-0000-1000-8000-00805f9b34fb.
        final long msb = (long) uuid16 << BT_BASE_UUID_MSB_UUID16_OFFSET;
        final UUID uuid128 = new UUID(BT_BASE_UUID_MSB | msb, BT_BASE_UUID_LSB);

        return new BtUuid(uuid128);
    }

    //-------------------------------------------------------------------------------------------------------------------

    public static BtUuid fromUuid32Value(final int uuid32)
    {
        // Masking with 0xFFFFFFFFL reads the int as unsigned, so -1 becomes 0xFFFFFFFF instead of
        // failing the 32-bit range check.
        return fromUuid32Value(uuid32 & 0xFFFFFFFFL);
    }

    public static BtUuid fromUuid32Value(final long uuid32)
        throws IllegalArgumentException
    {
        ArgUtils.assertUInt32(uuid32);

        // The value fills the whole upper half of msb and leaves the base 0x1000 in the lower half
        // untouched.
        final long msb = uuid32 << BT_BASE_UUID_MSB_UUID32_OFFSET;
        final UUID uuid128 = new UUID(BT_BASE_UUID_MSB | msb, BT_BASE_UUID_LSB);

        return new BtUuid(uuid128);
    }

    //-------------------------------------------------------------------------------------------------------------------

    public static BtUuid fromUuid128Data(final IBytes data, final EByteOrder byteOrder)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(data);
        // Null data is rejected here; the byte order is checked in the array overload.
        return fromUuid128Data(data.toArray(), byteOrder);
    }

    public static BtUuid fromUuid128Data(final byte[] data, final EByteOrder byteOrder)
        throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(byteOrder);
        switch (byteOrder)
        {
            case BIG_ENDIAN:
            {
                return fromUuid128DataBigEndian(data);
            }

            case LITTLE_ENDIAN:
            {
                return fromUuid128DataLittleEndian(data);
            }

            default:
            {
                throw new IllegalArgumentException("invalid byte order: " + byteOrder);
            }
        }
    }

    public static BtUuid fromUuid128DataLittleEndian(final byte[] data)
        throws IllegalArgumentException
    {
        // CHECKSTYLE:OFF MagicNumber

        ArgUtils.assertArraySize(data, UUID_128_SIZE);

        long msb = 0;
        long lsb = 0;

        for (int i = 0; i < Long.SIZE >> 3; i++)
        {
            // The & 0xFF stops sign extension: without it a byte such as 0x80 would widen to a
            // negative long and set every higher bit. data[0] becomes the lowest byte of lsb.
            lsb |= (long) (data[i] & 0xFF) << (i * 8);
        }

        for (int i = 0; i < Long.SIZE >> 3; i++)
        {
            msb |= (long) (data[i + (Long.SIZE >> 3)] & 0xFF) << (i * 8);
        }

        // CHECKSTYLE:ON

        return new BtUuid(new UUID(msb, lsb));
    }

    public static BtUuid fromUuid128DataBigEndian(final byte[] data)
        throws IllegalArgumentException
    {
        // CHECKSTYLE:OFF MagicNumber

        ArgUtils.assertArraySize(data, UUID_128_SIZE);

        long msb = 0;
        long lsb = 0;

        for (int i = 0; i < Long.SIZE >> 3; i++)
        {
            // Reads from the end: data[15] is the lowest byte of lsb and data[0] ends up as the
            // highest byte of msb, the inverse of getUuid128DataBigEndian.
            lsb |= (long) (data[data.length - 1 - i] & 0xFF) << (i * 8);
        }

        for (int i = 0; i < Long.SIZE >> 3; i++)
        {
            msb |= (long) (data[data.length - 1 - i - (Long.SIZE >> 3)] & 0xFF) << (i * 8);
        }

        // CHECKSTYLE:ON

        return new BtUuid(new UUID(msb, lsb));
    }

    //-------------------------------------------------------------------------------------------------------------------

    public static BtUuid fromString(final String uuid128)
        throws IllegalArgumentException
    {
        ArgUtils.assertStringNotEmpty(uuid128);
        // UUID.fromString throws IllegalArgumentException for text that is not a UUID, which
        // matches the declared exception.
        return new BtUuid(UUID.fromString(uuid128));
    }

    //-------------------------------------------------------------------------------------------------------------------

}
