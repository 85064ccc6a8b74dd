/*
 * Drives the PasswordInputManager dialog through its on-screen keypad and checks the masked cells
 * and the result callback. press clicks a keypad button by its label, and cells joins the text of
 * every cell, so the typed state reads as one string. The two tests differ in the constructor's
 * boolean. With true, the dialog closes itself after the sixth digit; with false, it stays open
 * until the caller calls clearPassword and then closeDlg.
 */
package com.nd.sdp.android.password;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.password.widget.PasswordInputResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The password dialog: digits typed on its keypad, masked, handed over once all six are typed. */
@RunWith(RobolectricTestRunner.class)
public class PasswordInputManagerTest {

    /**
     * Looks only at the keypad's direct children and casts each one to Button. An unknown label
     * fails the test instead of being skipped.
     */
    private static void press(Dialog dialog, String key) {
        ViewGroup keypad = (ViewGroup) dialog.findViewById(R.id.password_input_gl_keypad);
        for (int i = 0; i < keypad.getChildCount(); i++) {
            Button button = (Button) keypad.getChildAt(i);
            // contentEquals compares the key with any CharSequence the button holds, whether
            // styled or plain.
            if (key.contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    /**
     * Empty cells add nothing, so "" means no digit is shown.
     */
    private static String cells(Dialog dialog) {
        ViewGroup cells = (ViewGroup) dialog.findViewById(R.id.password_input_ll_cells);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) {
            text.append(((TextView) cells.getChildAt(i)).getText());
        }
        return text.toString();
    }

    @Test
    public void theSixTypedDigitsAreHandedOverAndTheDialogCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        PasswordInputManager manager = new PasswordInputManager(activity, true, new IPasswordInputResultCallBack() {
            @Override
            public void onInputResult(PasswordInputResult result) {
                results.add(result.getPassword());
            }
        });
        manager.setTitle("Pay 12.00");
        // Each typed digit shows as '*', so three digits read "***".
        manager.setPwdTransformation('*');
        manager.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Pay 12.00", ((TextView) dialog.findViewById(R.id.password_input_tv_title)).getText().toString());

        // deleting with nothing typed does nothing
        press(dialog, "Delete");
        press(dialog, "1");
        press(dialog, "2");
        press(dialog, "9");
        assertEquals("***", cells(dialog));
        // Delete removes the last digit, the 9, leaving "12". Later digits continue from there.
        press(dialog, "Delete");
        assertEquals("**", cells(dialog));
        assertTrue(results.isEmpty());
        // After "12", these four digits make the six digits "123456", which triggers exactly one
        // callback.
        for (String key : new String[]{"3", "4", "5", "6"}) {
            press(dialog, key);
        }
        assertEquals(1, results.size());
        assertEquals("123456", results.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAutoDismissTheCallerClearsAndClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        PasswordInputManager manager = new PasswordInputManager(activity, false, result -> results.add(result.getPassword()));
        manager.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The callback fires once, when the sixth zero is typed. The extra "7" produces no second
        // result, so the list stays "[000000]".
        for (String key : new String[]{"0", "0", "0", "0", "0", "0", "7"}) {
            press(dialog, key);
        }
        assertEquals("[000000]", results.toString());
        assertTrue(dialog.isShowing());
        // Without auto-dismiss, the dialog is still showing here. clearPassword empties the cells
        // and closeDlg hides the dialog.
        manager.clearPassword();
        assertEquals("", cells(dialog));
        manager.closeDlg();
        assertFalse(dialog.isShowing());
    }
}
