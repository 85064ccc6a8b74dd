/*
 * Parses JSON into the public-field bean Gift with JackJsonParser, checking that an unknown
 * property such as cmd is ignored and that malformed, empty and null text each give null.
 */
package com.torsavio.smartbaseutils.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** JSON text becomes the bean, whatever extra properties it has; bad text gives null. */
@RunWith(RobolectricTestRunner.class)
public class JackJsonParserTest {

    public static class Gift {
        public String thumbnail;
        public int quantity;
    }

    @Test
    public void parsesLenientlyAndGivesNullForBadText() {
        JackJsonParser parser = new JackJsonParser();
        Gift gift = parser.parseObject("{\"cmd\":\"REWARD\",\"thumbnail\":\"a.png\",\"quantity\":2}", Gift.class);
        assertEquals("a.png", gift.thumbnail);
        assertEquals(2, gift.quantity);
        assertNull(parser.parseObject("{not json", Gift.class));
        // Empty and null input are checked separately from malformed text; each returns null
        // rather than throwing.
        assertNull(parser.parseObject("", Gift.class));
        assertNull(parser.parseObject(null, Gift.class));
    }
}
