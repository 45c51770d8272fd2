/*
 * Converts between a byte array and a list of text lines in one charset. Decoding reads through a
 * BufferedReader, so "\n", "\r" and "\r\n" all end a line and no terminator is kept in the result.
 * Encoding writes each line followed by the chosen separator, or by the platform separator from
 * newLine when none was given. A non-empty list therefore always encodes with a trailing
 * separator, and that trailing separator yields no empty final line on decode.
 */
package com.valmerel.iclc.io.codec.string;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.io.StreamUtils;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringLinesCodec implements ISimpleDataCodec<List<String>> {

    /**
     * These are exactly the terminators BufferedReader.readLine recognises, so lines that contain
     * no separator themselves decode back unchanged.
     */
    private static final String[] VALID_LINE_SEPARATORS = { "\n", "\r", "\r\n" };


    private final Charset charset;

    private final String lineSeparator;

    public StringLinesCodec(final Charset charset) throws IllegalArgumentException {
        // A null separator makes encode use BufferedWriter.newLine, which writes the system
        // line.separator value.
        this(charset, null);
    }

    public StringLinesCodec(final Charset charset, final String lineSeparator) throws IllegalArgumentException {
        ArgUtils.assertNotNull(charset);

        this.charset = charset;
        this.lineSeparator = lineSeparator;

        if (lineSeparator != null && !Arrays.asList(VALID_LINE_SEPARATORS).contains(lineSeparator)) {
            throw new IllegalArgumentException("invalid line separator: " + lineSeparator);
        }
    }


    @Override
    public List<String> decode(final IBytes byteArr) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(byteArr);
        return decode(byteArr.toArray());
    }

    @Override
    public List<String> decode(final byte[] byteArr) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(byteArr);


        final List<String> val = new ArrayList<>();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;

        try {
            is = new ByteArrayInputStream(byteArr);
            isr = new InputStreamReader(is, charset);
            reader = new BufferedReader(isr);

            // readLine strips each terminator; empty input gives an empty list, and "a\n\nb" gives
            // "a", "", "b".
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                val.add(line);
            }

        } catch (final Exception ex) {
            // Every exception from building the readers or reading is wrapped, so callers see only
            // CodecException.
            throw new CodecException("internal error", ex);
        } finally {
            // Runs after success or failure, so each stream built so far is handed to closeSafe.
            StreamUtils.closeSafe(reader);
            StreamUtils.closeSafe(isr);
            StreamUtils.closeSafe(is);
        }

        return val;
    }

    @Override
    public byte[] encode(final List<String> val) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(val);


        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final OutputStreamWriter osw = new OutputStreamWriter(os, charset);
        final BufferedWriter bw = new BufferedWriter(osw);

        try {
            // An empty list writes nothing and encodes to an empty array.
            for (final String line : val) {
                bw.write(line);

                if (lineSeparator == null) {
                    bw.newLine();
                } else {
                    bw.write(lineSeparator);
                }
            }

        } catch (final IOException ex) {
            throw new CodecException("internal error", ex);
        }

        try {
            // Closing the BufferedWriter flushes its buffered characters through osw into os;
            // reading os before this would miss them.
            bw.close();
            osw.close();

            final byte[] buff = os.toByteArray();
            os.close();

            return buff;

        } catch (final IOException ex) {
            throw new CodecException("internal error", ex);
        }
    }
}
