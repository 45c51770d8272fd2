/*
 * Converts between decimal strings of non-negative integers and their unsigned big-endian bytes
 * using BigInteger. encode drops the sign byte BigInteger may add, and the two-argument encode
 * left-pads with zero bytes to a fixed width. decode prepends a zero byte so the bytes read as
 * unsigned, and the two-argument decode left-pads the decimal text with '0' to a fixed digit
 * count. Both fixed-width variants throw when the result is longer than the width.
 */
package com.valmerel.iclc.io.codec.string;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.ArrayUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.Arrays;

public class UIntStringCodec implements ISimpleDataCodec<String> {


    protected final Charset charset;


    public UIntStringCodec() {
        charset = Charset.forName("UTF-8");
    }


    /**
     * Example: "255" encodes to the byte FF; with byteCount 3 it becomes 00 00 FF, while "65536"
     * (01 00 00) with byteCount 2 throws.
     */
    public byte[] encode(final String val, final int byteCount) throws IllegalArgumentException {
        ArgUtils.assertNotNull(val);
        ArgUtils.assertUIntNotZero(byteCount);

        // encoding
        byte[] evalBytes = encode(val);

        // checks padding or overflow
        if (evalBytes.length != byteCount) {
            if (evalBytes.length < byteCount) { // padding with 0x00 on left side
                final byte[] paddBytes = new byte[byteCount - evalBytes.length];
                Arrays.fill(paddBytes, (byte) 0x00);

                evalBytes = ArrayUtils.append(paddBytes, evalBytes);

            } else { // overflow, value is too big for byteCount encoded size
                throw new IllegalArgumentException("value out of uint range (overflow): " + val);
            }
        }

        return evalBytes;
    }

    @Override
    public byte[] encode(final String val) throws IllegalArgumentException {
        ArgUtils.assertNotNull(val);

        final BigInteger bigInt;

        // parsing
        try {
            // BigInteger accepts an optional leading sign, so "+5" parses and "-5" reaches the
            // underflow check below; empty or non-digit text is rejected.
            bigInt = new BigInteger(val);
        } catch (final NumberFormatException ex) {
            throw new IllegalArgumentException("invalid uint: " + val, ex);
        }

        // checking min / max
        if (bigInt.signum() < 0) {
            throw new IllegalArgumentException("value out of uint range (underflow): " + val);
        }

        // encoding
        byte[] bytes = bigInt.toByteArray();

        // removes padding 0x00 on left side (if present)
        if (bytes.length > 1 && bytes[0] == 0) {
            // toByteArray keeps a sign bit, so 128 gives 00 80 and is trimmed to 80; zero stays as
            // the single byte 00 because of the length guard.
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }

        return bytes;
    }

    @Override
    public String decode(final IBytes byteArr) throws IllegalArgumentException {
        ArgUtils.assertNotNull(byteArr);
        return decode(byteArr.toArray());
    }

    /**
     * The count is passed on as a digit width, not a byte width.
     */
    public String decode(final IBytes byteArr, final int byteCount) throws IllegalArgumentException {
        ArgUtils.assertNotNull(byteArr);
        return decode(byteArr.toArray(), byteCount);
    }

    @Override
    public String decode(final byte[] byteArr) throws IllegalArgumentException {
        ArgUtils.assertNotNull(byteArr);

        // empty-bytearr
        if (byteArr.length == 0) {
            // Empty input decodes to the empty string, not "0".
            return "";
        }

        // Without the extra byte, FF would read as -1; with it, 00 FF reads as 255.
        final byte[] data = ArrayUtils.append(new byte[] { 0x00 }, byteArr); // prevents negative numbers (therefore prepends 0x00)
        return new BigInteger(data).toString(10);
    }

    /**
     * Example: bytes 00 FF with digitCount 5 give "00255", "255" with digitCount 2 throws, and
     * empty input with digitCount 3 gives "000".
     */
    public String decode(final byte[] byteArr, final int digitCount) throws IllegalArgumentException {
        ArgUtils.assertNotNull(byteArr);
        ArgUtils.assertUIntNotZero(digitCount);

        // parsing as in decode(byte[])
        String value = decode(byteArr);

        // checks padding or overflow
        if (value.length() != digitCount) {
            if (value.length() < digitCount) { // padding with '0' on left side
                final byte[] paddBytes = new byte[digitCount - value.length()];
                Arrays.fill(paddBytes, (byte) 0x30); // '0'

                // The value holds only ASCII digits, so prepending 0x30 bytes and decoding as
                // UTF-8 equals prepending '0' characters.
                final byte[] prevBytes = value.getBytes(charset);
                final byte[] fullBytes = ArrayUtils.append(paddBytes, prevBytes);

                value = new String(fullBytes, charset);
            } else { // overflow
                throw new IllegalArgumentException("digits overflow - max " + digitCount + ", curr: " + value.length());
            }
        }

        return value;
    }
}
