/*
 * Builds the invite-code field with a maximum length of 6 and a hint, then checks that typed text
 * keeps only letters and digits up to that length, and that the clear button's visibility follows
 * the content.
 */
package com.nd.sdp.android.inviting.view.clear;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.nd.app.factory.gdzyxxtd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The invite-code field keeps letters and digits up to its length, and its button clears it. */
@RunWith(RobolectricTestRunner.class)
public class ClearAbleEditTextTest {

    @Test
    public void emojiAndSpecialCharactersAreDroppedAndTheButtonClears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // maxLength and hint are passed through an attribute set, as a layout would pass them.
        ClearAbleEditText code = new ClearAbleEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLength, "6")
                .addAttribute(android.R.attr.hint, "Invitation code").build());
        activity.setContentView(code);
        EditText field = (EditText) code.findViewById(R.id.content_text_box);
        assertEquals("Invitation code", field.getHint().toString());
        View clear = code.findViewById(R.id.clear_btn);
        // The button starts INVISIBLE; clearing it later leaves it GONE.
        assertEquals(View.INVISIBLE, clear.getVisibility());

        // The dash and the surrogate pair are dropped, so "a-b", the emoji and "1" become "ab1".
        field.setText("a-b\uD83D\uDE001");
        assertEquals("ab1", code.getText().toString());
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Appending five digits gives eight characters, which are cut to the first six: "ab1234".
        field.append("23456");
        assertEquals("ab1234", code.getText().toString());

        clear.performClick();
        assertEquals("", code.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
