/*
 * Checks MaxToastInputFilter with a limit of 10 on an EditText in a bare activity, reading the
 * text kept and the latest toast through ShadowToast.
 */
package com.nd.ele.android.note.util;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A note input takes text up to its limit; what goes past it is cut and the limit is toasted. */
@RunWith(RobolectricTestRunner.class)
public class MaxToastInputFilterTest {

    @Test
    public void cutsTextPastTheLimitAndSaysTheLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText input = new EditText(activity);
        input.setFilters(new InputFilter[]{new MaxToastInputFilter(activity, 10)});

        // "Good note" is 9 characters, under 10, so it is kept whole and nothing is toasted.
        input.append("Good note");
        assertEquals("Good note", input.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // 9 + 13 = 22 characters; only the first added one, a space, fits, so the rest is cut and
        // the limit is toasted.
        input.append(" on chapter 2");
        assertEquals("Good note ", input.getText().toString());
        assertEquals("At most 10 characters", ShadowToast.getTextOfLatestToast());
        // At exactly 10 characters, any further character is dropped entirely.
        input.append("!");
        assertEquals("Good note ", input.getText().toString());
    }
}
