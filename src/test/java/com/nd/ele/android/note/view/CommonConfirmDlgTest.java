/*
 * Shows the confirm dialog twice from a Robolectric FragmentActivity: first with two buttons,
 * content and a right-button label, then in single-button mode with a title. Each dialog goes
 * through the activity's fragment manager, and its view is read with the text helper. The listener
 * writes the name of each callback it receives into a list, so one string comparison checks both
 * which callbacks ran and their order.
 */
package com.nd.ele.android.note.view;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notes' confirm dialog: it shows what it was given (no title: the title is hidden; no button
 * text: Cancel and OK), passes each button's click on, and in single-button mode shows only that one.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonConfirmDlgTest {

    @Test
    public void showsItsTextsAndPassesTheClickedButtonOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        CommonConfirmDlg dialog = new CommonConfirmDlg();
        dialog.setContent("Delete this note?");
        dialog.setRightBtn("Delete");
        dialog.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                clicks.add("left");
            }

            @Override
            public void OnRightClickListener() {
                clicks.add("right");
            }

            @Override
            public void OnSingleClickListener() {
                clicks.add("single");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), CommonConfirmDlg.TAG);
        // The show transaction is queued on the main looper, so it is idled first; getView would
        // still be null otherwise.
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        assertEquals(View.GONE, root.findViewById(R.id.tv_status_title).getVisibility());
        assertEquals("Delete this note?", text(root, R.id.tv_dialog_content));
        // No left label was set, so the default Cancel is expected, while the right label comes
        // from setRightBtn.
        assertEquals("Cancel", text(root, R.id.tv_left_button));
        assertEquals("Delete", text(root, R.id.tv_right_button));
        root.findViewById(R.id.tv_right_button).performClick();
        root.findViewById(R.id.tv_left_button).performClick();
        // Entries are added in click order, so right before left shows that each button reaches
        // its own callback.
        assertEquals("[right, left]", clicks.toString());

        CommonConfirmDlg single = new CommonConfirmDlg();
        single.setTitle("Saved");
        single.setShowSingleBtn(true);
        single.show(activity.getSupportFragmentManager(), "single");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", text(single.getView(), R.id.tv_status_title));
        // In single-button mode the two-button row is gone, and the lone button shows its default
        // OK.
        assertEquals(View.GONE, single.getView().findViewById(R.id.ll_two_btn).getVisibility());
        assertEquals("OK", text(single.getView(), R.id.tv_single_button));
    }

    /**
     * Casts without a check, so it suits only ids of TextViews present under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
