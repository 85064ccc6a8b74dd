/*
 * Builds its page in code: a title, a one-line search field, an empty-state text and a list that
 * fills the rest of the height. Each load runs on a new background thread. The interest list loads
 * once at creation when the "page" extra is "interest", and a keyword search runs each time the
 * field's editor action fires. Both loaders hand their adapter to show, which swaps it in on the
 * UI thread. After creation, only show touches the list and the empty text.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.adapter.InterestGroupAdapter;
import com.nd.module_im.group.adapter.SearchGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

/**
 * Finding groups (shortest form). Opened with "page" = "interest" (when a group to join is full),
 * it lists the interest groups the group recommendation service offers; the keyword typed lists
 * the user's groups whose name or group number holds it. A row opens the group's detail page.
 */
public class SearchGroupsActivity extends Activity {
    private static final String PAGE_INTEREST = "interest";
    private static final int INTEREST_PAGE_SIZE = 20;

    private TextView mEmpty;
    private RecyclerView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other value of "page", or none, opens the keyword search, whose list stays empty
        // until the first search.
        boolean interest = PAGE_INTEREST.equals(getIntent().getStringExtra("page"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(interest ? R.string.im_chat_interest_groups : R.string.im_chat_search_groups);
        root.addView(title);
        final EditText keyword = new EditText(this);
        keyword.setSingleLine();
        keyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Fires for every editor action, not only the search key, and always reports it handled;
        // the text is trimmed, so "  math " searches for "math".
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, android.view.KeyEvent event) {
                search(keyword.getText().toString().trim());
                return true;
            }
        });
        root.addView(keyword);
        mEmpty = new TextView(this);
        mEmpty.setVisibility(View.GONE);
        root.addView(mEmpty);
        mList = new RecyclerView(this);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // Height 0 with weight 1 gives the list whatever height the three views above leave.
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (interest) {
            loadInterestGroups();
        }
    }

    private void loadInterestGroups() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Group> groups = new ArrayList<>();
                String error = null;
                try {
                    // Asks for the first page only: offset 0 and at most INTEREST_PAGE_SIZE (20)
                    // groups.
                    groups.addAll(GroupFactory.getGroupOperator(SearchGroupsActivity.this, IMSDKGlobalVariable.getCurrentUri())
                            .getInterestGroupList(0, INTEREST_PAGE_SIZE));
                } catch (Exception e) {
                    // On failure the list stays empty and its message becomes the empty text; a
                    // null message falls back to the general "none" text.
                    error = e.getMessage();
                }
                // The interest adapter gets a null keyword, so no name is marked.
                show(new InterestGroupAdapter(null, groups), groups.isEmpty(),
                        error != null ? error : getString(R.string.im_chat_interest_groups_none));
            }
        }, "interest-groups").start();
    }

    private void search(final String keyword) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Searches the locally stored groups with no upper bound on results (count
                // Integer.MAX_VALUE); the keyword also goes to the adapter so rows can mark it.
                List<Group> found = _IMManager.instance.getMyGroups()
                        .searchGroup(GroupSearchType.AllTagGroupSearchFromDatabase, keyword, 0, Integer.MAX_VALUE);
                show(new SearchGroupAdapter(keyword, found), found.isEmpty(), getString(R.string.im_chat_search_groups_none));
            }
        }, "search-groups").start();
    }

    /**
     * Sets the adapter and the empty text together on the UI thread, since both loaders call it
     * from background threads; the empty text is visible only when there are no rows.
     */
    private void show(final RecyclerView.Adapter adapter, final boolean empty, final String emptyText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mList.setAdapter(adapter);
                mEmpty.setText(emptyText);
                mEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
    }
}
