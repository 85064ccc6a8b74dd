/*
 * Exercises the universal pop-ups on a Robolectric activity. It looks up the popup component,
 * shows a two-button standard dialog and checks its texts, button order and click handling, then
 * builds a link dialog whose OK button reports the link. Three toast modals are shown at once to
 * check that only one displays, that the next follows when the first's duration ends, and that one
 * with duration 0 never shows. The static toast queue is shared state, so it is emptied after each
 * test.
 */
package com.nd.module_popup;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;
import com.nd.module_popup.widget.dialog.standard.exts.NDLinkDialog;
import com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialog;
import com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialogBuilder;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.Award;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.SocialAwardDialog;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The universal pop-ups, as the app's components use them: the popup component is created at the
 * start; a standard dialog shows what its builder was given and passes its buttons' clicks on; the
 * link dialog reports its link; toast modals show one at a time and one without a duration never.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupDialogsTest {

    @After
    public void emptyQueue() {
        // mQueue is static and outlives the test, so one still queued here would otherwise leak
        // into the next test.
        NDToastModalDialog.mQueue.clear();
    }

    @Test
    public void standardLinkAndToastDialogs() {
        // The component registered under this id must be a CommonPopupComponent.
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.component.ui-universal-popup") instanceof CommonPopupComponent);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();

        NDStandardDialog dialog = new NDStandardDialogBuilder(activity)
                .title("Leave the section?")
                .content("You will no longer see its posts.")
                .addButton(new NDDialogButtonConfig("Stay") {
                    @Override
                    public void onDialogButtonClick(NDAbstractDialog d, NDDialogButton btn) {
                        clicks.add("stay");
                    }
                })
                .addButton(new NDDialogButtonConfig("Leave") {
                    @Override
                    public void onDialogButtonClick(NDAbstractDialog d, NDDialogButton btn) {
                        clicks.add("leave");
                        // Only "Leave" dismisses the dialog, so it is closed by the end of the
                        // test, while "Stay" just records its click.
                        d.dismiss();
                    }
                })
                .show();
        idle();
        assertEquals("Leave the section?", dialog.getTitleTextView().getText().toString());
        assertEquals("You will no longer see its posts.", text(dialog, R.id.dialog_raw_content_text));
        LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.dialog_btn_layout);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals(2, buttons.getChildCount());
        // a row of buttons is laid out right to left
        assertEquals("Leave", ((TextView) buttons.getChildAt(0)).getText().toString());
        // Clicking child 1 and then child 0 records "stay" then "leave".
        buttons.getChildAt(1).performClick();
        buttons.getChildAt(0).performClick();
        idle();
        assertEquals("[stay, leave]", clicks.toString());
        assertFalse(dialog.isShowing());

        // Style 2 makes the builder produce an NDLinkDialog, which is why build() can be assigned
        // to that type.
        NDLinkDialog link = new NDStandardDialogBuilder(activity).style(2).title("A new version").build();
        link.setLink("http://127.0.0.1/notes");
        link.setOnLinkClickListener(new NDLinkDialog.OnLinkClickListener() {
            @Override
            public void onLinkClicked(String url) {
                clicks.add(url);
            }
        });
        link.show();
        idle();
        assertEquals("http://127.0.0.1/notes", link.getContent());
        LinearLayout linkButtons = (LinearLayout) link.findViewById(R.id.dialog_btn_layout);
        // The link dialog adds its own "OK" button as child 1. Clicking it hands the link to the
        // listener, which becomes the third entry in clicks after "stay" and "leave".
        assertEquals("OK", ((TextView) linkButtons.getChildAt(1)).getText().toString());
        linkButtons.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1/notes", clicks.get(2));

        // Style 18 yields a SocialAwardDialog, shown first with a 1000 ms duration.
        SocialAwardDialog award = new NDToastModalDialogBuilder(activity).style(18).title("Well done")
                .awards(Arrays.asList(new Award("Flowers", null, 3), new Award("Points", null, 20)))
                .duration(1000).show();
        // "second" is shown while the award dialog is up and must wait, and noDuration has a
        // duration of 0.
        NDToastModalDialog second = new NDToastModalDialogBuilder(activity).duration(1000).build();
        second.show();
        NDToastModalDialog noDuration = new NDToastModalDialogBuilder(activity).duration(0).build();
        noDuration.show();
        idle();
        assertTrue(award.isShowing());
        assertFalse(second.isShowing());
        LinearLayout awards = (LinearLayout) award.findViewById(R.id.dialog_award_list);
        // Each award row reads its name, "×" and its count, for example "Flowers ×3".
        assertEquals("Flowers ×3", ((TextView) awards.getChildAt(0)).getText().toString());
        assertEquals("Points ×20", ((TextView) awards.getChildAt(1)).getText().toString());
        // Advancing 1100 ms passes the award's 1000 ms, which closes it and brings up "second".
        // noDuration is still not shown, and one dialog stays in the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(award.isShowing());
        assertTrue(second.isShowing());
        assertFalse(noDuration.isShowing());
        assertEquals(1, NDToastModalDialog.mQueue.size());
    }

    /**
     * Runs every task pending on the main looper, so shows and clicks take effect before the
     * asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(NDStandardDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
