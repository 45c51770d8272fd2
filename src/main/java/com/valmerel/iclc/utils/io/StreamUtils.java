package com.valmerel.iclc.utils.io;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 * StreamUtils
 *
 * Stream I/O utility methods
 *
 */
public final class StreamUtils {

    /** Default I/O buffer size */
    public static final int DEFAULT_IO_BUFFER_SIZE = 1024;

    /**
     * Uses DEFAULT_IO_BUFFER_SIZE, 1024 bytes, for each read.
     */
    public static void copy (
            InputStream in,
            OutputStream out)
            throws IllegalArgumentException, IOException {
        copy (in, out, DEFAULT_IO_BUFFER_SIZE);
    }

    public static void copy (
            InputStream in,
            OutputStream out,
            int bufSize)
            throws IllegalArgumentException, IOException {
        // Arguments are checked before the try block, so an IllegalArgumentException reaches the
        // caller as is and is not wrapped into an IOException.
        ArgUtils.assertNotNull (in);
        ArgUtils.assertNotNull (out);
        ArgUtils.assertUIntNotZero (bufSize);

        /** Declare the data buffer */
        byte[] buf = new byte [bufSize];

        /** Declare the buffered stream objects */
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;

        // Neither in nor out is closed here; the caller keeps ownership of both. The flush below
        // pushes the buffered bytes through to out before the method returns.
        try {
            bin = new BufferedInputStream (in);
            bout = new BufferedOutputStream (out);

            int cc = -1;

            /** Read and write data. */
            while ((cc = bin.read (buf)) > 0) {
                bout.write (buf, 0, cc);
            }
            /** flush the stream */
            bout.flush ();

        } catch (IOException e) {
            throw e;
        } catch (RuntimeException e) {
            // Any runtime failure while reading or writing is rethrown as an IOException with the
            // cause kept, so callers handle only the declared checked exception.
            throw new IOException (
                    "internal i/o error - " + e.toString (),
                    e);
        }
    }

    /**
     * Reads in to its end and returns the bytes; an empty stream gives an empty array. in is left
     * open.
     */
    public static byte[] readAll (InputStream in)
    throws IllegalArgumentException, IOException {
        ArgUtils.assertNotNull (in);
        ByteArrayOutputStream out = new ByteArrayOutputStream ();
        try {
            /** read the input stream */
            copy (in, out);
            /** get the data buffer */
            return out.toByteArray ();
        } finally {
            // Closing a ByteArrayOutputStream has no effect on the array already returned.
            out.close ();
        }
    }

    /**
     *
     * Compare to byte streams for equality
     *
     * @param s1
     * @param s2
     * @return <CODE>true</CODE> if the data of s1 and s2 are equal<BR>
     *          <CODE>false</CODE> otherwise.
     * @throws IllegalArgumentException
     * @throws IOException
     */
    public static boolean isDataEqual (
            InputStream s1,
            InputStream s2
     ) throws IllegalArgumentException, IOException {
        // Both streams are always closed in the finally block, through their buffered wrappers,
        // whatever the result.
        ArgUtils.assertNotNull (s1);
        ArgUtils.assertNotNull (s2);

        BufferedInputStream b1 = null;
        BufferedInputStream b2 = null;

        try {
            b1 = new BufferedInputStream (s1);
            b2 = new BufferedInputStream (s2);

            /** declare loop variables */
            int d1 = 0;
            int d2 = 0;

            /** loop until data reached the end of the streaM */
            while (true) {
                /** read one byte from both streams */
                d1 = b1.read ();
                d2 = b2.read ();

                /** return (d1 == d2) if the bytes differ or one or both streams reached the end */
                if ((d1 != d2) || (d1 == -1) || (d2 == -1)) {
                    // read() gives 0..255, or -1 at the end, so a shorter stream never matches:
                    // {1,2} against {1,2,3} ends with -1 against 3 and gives false. Two empty
                    // streams give true.
                    boolean ret = (d1 == d2);

                    return ret;
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new IOException (
                    "internal i/o error - " + e.toString (),
                    e);
        } finally {
            /** close the streams */
            closeSafe (b1);
            closeSafe (b2);
        }
    }

    // ========================================================================
    // helper methods
    // ========================================================================

    /**
     *
     * Safe stream closing
     *
     * @param c a closeable stream object
     * @return the result (true/false) of the closing operation
     */
    public static boolean closeSafe (
            Closeable c) {
        if (c == null) {
            /** no stream to close --> return true */
            return true;
        }
        // Only Exception subclasses are caught, so an Error still propagates. A false result means
        // close threw, and that exception is dropped.
        try {
            c.close ();
            /** closing was successful --> return true */
            return true;
        } catch (Exception e) {
            /** closing failed --> return false */
            return false;
        }
    }

    // ========================================================================
    // bean
    // ========================================================================

    private StreamUtils () { super (); }
}
// [EOF]
