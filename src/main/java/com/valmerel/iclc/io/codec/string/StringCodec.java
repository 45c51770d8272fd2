/*
 * Converts between text and bytes in one charset chosen at construction, with no length prefix or
 * terminator, so the whole byte array is one string.
 */
package com.valmerel.iclc.io.codec.string;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.nio.charset.Charset;

public class StringCodec implements ISimpleDataCodec<String> {


    private final Charset charset;

    public StringCodec(final Charset charset) throws IllegalArgumentException {
        ArgUtils.assertNotNull(charset);

        this.charset = charset;
    }


    @Override
    public String decode(final IBytes byteArr) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(byteArr);
        // The IBytes view is turned into a plain array so both decode overloads share one
        // conversion path.
        return decode(byteArr.toArray());
    }

    @Override
    public String decode(final byte[] byteArr) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(byteArr);

        // Bytes that are invalid in the charset are not rejected; the String constructor
        // substitutes the charset's replacement, so no CodecException arises here.
        return new String(byteArr, charset);
    }

    @Override
    public byte[] encode(final String val) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(val);

        // Characters the charset cannot map are likewise replaced rather than reported.
        return val.getBytes(charset);
    }
}
