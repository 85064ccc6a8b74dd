/*
 * Runs a Robolectric test of the guest case of CourseLoginValidateUtil.loginValidate on a fresh
 * activity's fragment manager. It calls loginValidate twice and expects false each time. It then
 * checks that a CommonConfirmDlg under its tag shows the sign-in alert text, and that pressing its
 * right button leaves nothing under that tag.
 */
package com.nd.hy.android.lesson.core.utils;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.lesson.core.views.widget.CommonConfirmDlg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A guest who uses a course function is asked to sign in, once. */
@RunWith(RobolectricTestRunner.class)
public class CourseLoginValidateTest {

    @Test
    public void guestIsAskedToSignInOnce() {
        // setup() drives the activity through create, start and resume, so its fragment manager
        // can commit the dialog the first call adds.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();

        assertFalse(CourseLoginValidateUtil.loginValidate(fm));
        // Idling the main looper runs the pending fragment transaction, so the first dialog is
        // attached before the second call is made.
        shadowOf(Looper.getMainLooper()).idle();
        // asking again while the dialog shows does not stack a second one
        assertFalse(CourseLoginValidateUtil.loginValidate(fm));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = fm.findFragmentByTag(CommonConfirmDlg.TAG);
        assertTrue(dialog instanceof CommonConfirmDlg);
        // getView is non-null here only because the looper was idled and the dialog's view was
        // created.
        TextView content = (TextView) dialog.getView().findViewById(R.id.e_lesson_core_tv_dialog_content);
        assertEquals(activity.getString(R.string.e_lesson_core_login_use_alert), content.getText().toString());

        dialog.getView().findViewById(R.id.e_lesson_core_btn_dialog_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the right button's click and another idle, the tag finds nothing, so that button
        // closes the dialog.
        assertNull(fm.findFragmentByTag(CommonConfirmDlg.TAG));
    }
}
