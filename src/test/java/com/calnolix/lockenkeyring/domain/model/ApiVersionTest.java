package com.calnolix.lockenkeyring.domain.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The version order the update check rests on: segments compared as numbers, a longer version above its prefix. */
public class ApiVersionTest {

    private static int compare(String a, String b) {
        return new ApiVersion.Version(a).compareTo(new ApiVersion.Version(b));
    }

    @Test
    public void versionsCompareSegmentBySegmentAsNumbers() {
        assertEquals(0, compare("1.4.8", "1.4.8"));
        assertTrue(compare("1.10", "1.9") > 0);
        assertTrue(compare("2", "1.99.99") > 0);
        assertTrue(compare("1.4", "1.4.0") < 0);
        assertTrue(compare("1.4.0", "1.4") > 0);
        assertEquals(0, compare("1.4.", "1.4"));
    }
}
