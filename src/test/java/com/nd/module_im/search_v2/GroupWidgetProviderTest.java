/*
 * Drives the search widget's group provider through its observable API. Before each test three
 * groups are registered with the loopback rule and loaded into the group cache, and the cache is
 * cleared after the test. Keyword and paging searches run through the observable, then a matched
 * row is created and bound on a real view holder and tapped to start ChatActivity.
 */
package com.nd.module_im.search_v2;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.search_v2.pojo.GroupSearchResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.search_widget_provider.provider.GroupProvider;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.GroupCacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search widget's group source ("im_group"): the user's groups on this device whose name holds
 * the keyword, paged by the widget's offset and count, each a row that opens the group's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupWidgetProviderTest {
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    @Before
    public void setUp() {
        mGroups.group(41, "Class 1", 3);
        mGroups.group(42, "Teachers", 2);
        mGroups.group(43, "class 2", 3);
        // The cache is filled synchronously here and emptied in tearDown, so each test starts from
        // the same three groups with nothing left over from another test.
        GroupCacheManager.getInstance().initSync();
    }

    @After
    public void tearDown() {
        GroupCacheManager.getInstance().clear();
    }

    @Test
    public void groupsAreFoundPagedAndOpenTheirChat() {
        GroupProvider provider = new GroupProvider();
        // The provider's source code and search mode are checked before any search runs.
        assertEquals("im_group", provider.getSearchSourceCode());
        assertEquals(SearchMode.LOCAL, provider.getSearchMode());

        // toBlocking().first() waits for the first list emitted. CLASS matches "Class 1" and
        // "class 2" regardless of case and leaves out "Teachers".
        List<String> names = names(provider.getSearchObservable(condition("CLASS", 0, 20)).toBlocking().first());
        assertEquals(2, names.size());
        assertTrue(names.contains("Class 1") && names.contains("class 2"));
        // With two matches for "class", offset 1 skips one and leaves one, and count 1 caps the
        // page at one of the two.
        assertEquals(1, provider.getSearchObservable(condition("class", 1, 20)).toBlocking().first().size());
        assertEquals(1, provider.getSearchObservable(condition("class", 0, 1)).toBlocking().first().size());
        assertTrue(provider.getSearchObservable(condition("zzz", 0, 20)).toBlocking().first().isEmpty());
        // An empty keyword yields an empty list, not every group.
        assertTrue(provider.getSearchObservable(condition("", 0, 20)).toBlocking().first().isEmpty());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchResult teachers = provider.getSearchObservable(condition("teach", 0, 20)).toBlocking().first().get(0);
        // The view type comes from the result itself, so the row is created and bound the same way
        // for any result the provider returns.
        RecyclerView.ViewHolder row = provider.onCreateViewHolder(new FrameLayout(activity), provider.getItemViewType(teachers));
        provider.onBindViewHolder(row, teachers);
        // Idling the main looper lets anything the bind posted to the main thread run before the
        // title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Teachers", ((TextView) row.itemView.findViewById(R.id.tvItemTitle)).getText().toString());

        row.itemView.performClick();
        // The tap must start ChatActivity from the activity that hosts the row's parent.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Recycling the row after the tap must complete without throwing.
        provider.onViewRecycled(row);
    }

    /**
     * Casts each result to GroupSearchResult, so a result of any other type fails here with
     * ClassCastException.
     */
    private static List<String> names(List<SearchResult> results) {
        List<String> names = new ArrayList<>();
        for (SearchResult result : results) {
            names.add(((GroupSearchResult) result).getName());
        }
        return names;
    }

    /**
     * Builds a fixed condition from the given values. Each call to getExtraParams returns a new,
     * empty Bundle.
     */
    private static ISearchCondition condition(final String keyword, final int offset, final int count) {
        return new ISearchCondition() {
            @Override
            public String getKeyword() {
                return keyword;
            }

            @Override
            public int getOffset() {
                return offset;
            }

            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Bundle getExtraParams() {
                return new Bundle();
            }
        };
    }
}
