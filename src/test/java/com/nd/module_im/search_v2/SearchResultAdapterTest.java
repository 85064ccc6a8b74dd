/*
 * Builds a SearchResultAdapter from one header factory and two group items, then checks positions,
 * view types and rows. The header takes position 0 with view type -1, and the items follow with
 * type 0. A header row wraps the factory's view, and an item row's title fills in from the group
 * loopback. Tapping the item hands it to the hosting activity through ContactClickListener.
 */
package com.nd.module_im.search_v2;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.search_v2.adapter.HeaderViewHolder;
import com.nd.module_im.search_v2.adapter.SearchResultAdapter;
import com.nd.module_im.search_v2.callback.ContactClickListener;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.ItemViewFactory;
import com.nd.module_im.search_v2.pojo.SearchItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search list: header rows first, then the items, each titled by its contact's name once read;
 * a tap on an item goes to the activity when it handles taps.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapterTest {
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    @Before
    public void setUp() {
        // The contact cache is cleared so that the group names are read from the loopback and not
        // from an earlier test.
        ContactCacheManager.getInstance().clear();
        mGroups.group(41, "Class 1", 3);
        mGroups.group(42, "Teachers", 2);
    }

    @Test
    public void headersComeFirstAndItemsShowTheirNamesAndTapsReachTheActivity() throws Exception {
        TapsActivity activity = Robolectric.buildActivity(TapsActivity.class).setup().get();
        ItemViewFactory header = new ItemViewFactory() {
            @Override
            public View createView(ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setText("Select a group");
                return view;
            }
        };
        GroupResult teachers = new GroupResult("42");
        SearchResultAdapter adapter = new SearchResultAdapter(Collections.singletonList(header),
                Arrays.<SearchItem>asList(new GroupResult("41"), teachers));
        // One header plus two items gives three positions: 0 is the header and 2 is the second
        // item, "Teachers".
        assertEquals(3, adapter.getItemCount());
        assertEquals(-1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(2));

        FrameLayout parent = new FrameLayout(activity);
        // View type -1 yields a HeaderViewHolder whose itemView is the TextView built by the
        // factory.
        RecyclerView.ViewHolder head = adapter.onCreateViewHolder(parent, -1);
        assertTrue(head instanceof HeaderViewHolder);
        assertEquals("Select a group", ((TextView) head.itemView).getText().toString());

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        // Position 2 maps to item index 1 once the single header is subtracted, which is the
        // "Teachers" result.
        adapter.onBindViewHolder(row, 2);
        TextView title = (TextView) row.itemView.findViewById(R.id.tvItemTitle);
        // The title is filled in asynchronously, so the main looper is pumped for up to 5 seconds
        // until it reads "Teachers".
        long end = System.currentTimeMillis() + 5000;
        while (!"Teachers".equals(title.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Teachers", title.getText().toString());

        // TapsActivity implements ContactClickListener, so the tap reaches it carrying the very
        // GroupResult instance that was bound.
        row.itemView.performClick();
        assertEquals(1, activity.tapped.size());
        assertSame(teachers, activity.tapped.get(0));
        adapter.onViewDetachedFromWindow(row);
    }

    /** A screen that handles its search rows' taps. */
    public static class TapsActivity extends Activity implements ContactClickListener {
        /**
         * Holds the tapped items in tap order.
         */
        final List<SearchItem> tapped = new ArrayList<>();

        @Override
        public void onItemClick(Activity activity, SearchItem item) {
            tapped.add(item);
        }
    }
}
