/*
 * Writes a string, a boolean and a long through one SharedPreferencesUtil and reads them back
 * through a second instance with the same file name. It then checks that an instance with another
 * name sees none of them.
 */
package com.nd.smartcan.commons.util.system;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Values written through one SharedPreferencesUtil are read back through another of the same name only. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

    @Test
    public void valuesRoundTripWithinTheirNamedFile() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil writer = new SharedPreferencesUtil(context, "com.nd.social3.vote");
        writer.putString("draft", "{\"a\":1}");
        writer.putBoolean("bound", true);
        writer.putLong("time", 1234567890123L);

        // A fresh instance on the same name reads the values, so the writes are not held only in
        // the writer object.
        SharedPreferencesUtil reader = new SharedPreferencesUtil(context, "com.nd.social3.vote");
        assertEquals("{\"a\":1}", reader.getString("draft"));
        assertTrue(reader.getBoolean("bound", false));
        assertEquals(1234567890123L, reader.getLong("time", -1));
        // A missing string is null when no default is given; the two-argument form returns the
        // default passed in.
        assertNull(reader.getString("missing"));
        assertEquals("", reader.getString("missing", ""));
        // a value of another type reads as the default
        assertEquals(-1L, reader.getLong("draft", -1));

        // A different name is a separate preferences file, so the keys written above are absent
        // there.
        SharedPreferencesUtil other = new SharedPreferencesUtil(context, "bind_org");
        assertNull(other.getString("draft"));
        assertFalse(other.getBoolean("bound", false));
    }
}
