/*
 * Fills a Bundle whose keys match the @Restore names on Screen and its base class, loads it into a
 * new Screen and checks each field. A second Screen gets an empty Bundle to show that field
 * initializers are kept when a key is absent.
 */
package com.nd.hy.android.commons.data;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** @Restore fields, of the class and its super classes, are filled from a Bundle by key. */
@RunWith(RobolectricTestRunner.class)
public class RestoreUtilTest {

    /**
     * Empty Serializable type, so the restored field can be compared by reference.
     */
    static class Config implements Serializable {
    }

    static class BaseScreen {
        @Restore("from")
        private String mFrom = "unknown";
    }

    static class Screen extends BaseScreen {
        @Restore("target_id")
        private String mTargetId;
        @Restore("show_add")
        private boolean mShowAdd = true;
        @Restore("count")
        private int mCount = 5;
        @Restore("config")
        private Config mConfig;
    }

    @Test
    public void fieldsAreFilledByKeyAndKeepTheirValueOtherwise() {
        Bundle bundle = new Bundle();
        bundle.putString("target_id", "t1");
        bundle.putBoolean("show_add", false);
        // count holds a string while the field is an int, so loadState leaves the field at its
        // initial 5.
        bundle.putString("count", "not a number"); // wrong type: skipped
        Config config = new Config();
        bundle.putSerializable("config", config);
        bundle.putString("from", "note");

        Screen screen = new Screen();
        RestoreUtil.loadState(bundle, screen);
        assertEquals("t1", screen.mTargetId);
        assertEquals(false, screen.mShowAdd);
        assertEquals(5, screen.mCount);
        // Checked with ==, so the field must hold the very object put into the Bundle.
        assertTrue(screen.mConfig == config);
        // The cast is needed to reach BaseScreen's private field, and its value note shows that
        // superclass fields are filled too.
        assertEquals("note", ((BaseScreen) screen).mFrom);

        Screen other = new Screen();
        RestoreUtil.loadState(new Bundle(), other);
        assertEquals(true, other.mShowAdd);
        assertEquals("unknown", ((BaseScreen) other).mFrom);
    }
}
