/*
 * Builds a plain Activity whose only content is a TextView anchor, fills the popup with two sort
 * items and shows it under that anchor. The popup's RecyclerView is then measured and laid out by
 * hand so its rows exist as child views, and the second row is clicked. The listener's results are
 * read back after the click.
 */
package com.nd.ele.android.note.view;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.note.model.SortItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notes' sort menu drops down under its anchor, lists the ways to sort and reports the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class SortPopupWindowTest {

    @Test
    public void listsTheSortsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new TextView(activity);
        activity.setContentView(anchor);
        // Slot 0 gets the position and slot 1 the item name; an array is used because the
        // anonymous listener cannot assign a local variable.
        final Object[] picked = new Object[2];
        SortPopupWindow menu = new SortPopupWindow(activity);
        menu.initPop(new SortPopupWindow.PopMenuListener() {
            @Override
            public void onClick(int position, SortItem item) {
                picked[0] = position;
                picked[1] = item.getItemName();
            }
        }, Arrays.asList(new SortItem("Newest"), new SortItem("Most liked")));
        menu.showPopupWindow(anchor);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isShowing());

        RecyclerView list = (RecyclerView) menu.getContentView().findViewById(R.id.rv_sort);
        // Measuring at exactly 320 wide and at most 480 tall, then laying out, makes the list bind
        // its rows as children that can be counted and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, list.getMeasuredHeight());
        assertEquals(2, list.getChildCount());
        assertEquals("Most liked", ((TextView) list.getChildAt(1).findViewById(R.id.textView)).getText().toString());

        list.getChildAt(1).performClick();
        assertEquals(1, picked[0]);
        assertEquals("Most liked", picked[1]);
        // Tapping a row also dismisses the popup.
        assertFalse(menu.isShowing());
    }
}
