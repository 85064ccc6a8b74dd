/*
 * Checks that a VoteTextWatcher with a limit of 10 undoes any edit that makes the field longer
 * than 10 characters and shows a toast naming the limit. It also checks that the watcher leaves a
 * disabled field alone.
 */
package com.nd.sdp.android.ndvote.module.votepublish.view;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A vote's text field keeps at most its limit of characters and says so. */
@RunWith(RobolectricTestRunner.class)
public class VoteTextWatcherTest {

    @Test
    public void textBeyondTheLimitIsTakenBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText option = new EditText(activity);
        option.addTextChangedListener(new VoteTextWatcher(option, 10, null));

        // "Class trip" is exactly 10 characters, so it stays and no toast is shown.
        option.setText("Class trip");
        assertNull(ShadowToast.getTextOfLatestToast());
        // The eleventh character is taken back, restoring the 10-character text.
        option.append("s");
        assertEquals("Class trip", option.getText().toString());
        assertEquals("At most 10 characters", ShadowToast.getTextOfLatestToast());

        // a disabled field is not checked
        option.setEnabled(false);
        // Once the field is disabled, the full 21-character text stays with no check.
        option.append(" to the zoo");
        assertEquals("Class trip to the zoo", option.getText().toString());
    }
}
