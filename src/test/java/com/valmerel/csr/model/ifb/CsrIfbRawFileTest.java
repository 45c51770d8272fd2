/*
 * Parses an IFB text file with an injected base64 decoder. Lines starting with '#' become comments
 * with the first '#' and the surrounding spaces removed, the blank line contributes nothing, and
 * each remaining line is decoded and appended to one byte array in file order. An empty file is
 * rejected with IfbRawFileException.
 */
package com.valmerel.csr.model.ifb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valmerel.csr.cmd.Exceptions.IfbRawFileException;
import com.valmerel.v364coresdk.utils.IBase64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

public class CsrIfbRawFileTest {

    /**
     * java.util.Base64 meets the IBase64 interface, so the test runs on the plain JVM.
     */
    private static final IBase64 BASE64 = s -> Base64.getDecoder().decode(s);

    @Test
    public void readsCommentsAndDecodesDataLinesInOrder() throws Exception {
        String nl = System.getProperty("line.separator");
        String ifb = "# IFB file MH11H 1.2.3" + nl
                + "AQID" + nl       // 01 02 03
                + nl
                + "## second " + nl
                + "BAU=" + nl;      // 04 05
        CsrIfbRawFile file = new CsrIfbRawFile(ifb.getBytes(StandardCharsets.UTF_8), BASE64);

        // "## second " becomes "# second": only one leading '#' is stripped and the trailing space
        // is trimmed.
        assertEquals(Arrays.asList("IFB file MH11H 1.2.3", "# second"), file.getComments());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, file.getRawIfbData());

        try {
            new CsrIfbRawFile(new byte[0], BASE64);
            fail();
        } catch (IfbRawFileException expected) {
        }
    }
}
