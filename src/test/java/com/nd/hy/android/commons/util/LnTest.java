/*
 * Calls Ln.format with and without arguments to check how the message text is built.
 */
package com.nd.hy.android.commons.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Messages with a format specifier are formatted; other arguments are appended. */
public class LnTest {

    @Test
    public void messagesAreFormattedOrJoined() {
        assertEquals("plain", Ln.format("plain"));
        assertEquals("unitType:3", Ln.format("unitType:%d", 3));
        assertEquals("RouterActivity switch failed", Ln.format("RouterActivity", "switch failed"));
        // Although the message contains a percent sign, x is not formatted into it but joined
        // after a space.
        assertEquals("100% done x", Ln.format("100% done", "x"));
        // A null message becomes the text null.
        assertEquals("null", Ln.format(null));
    }
}
