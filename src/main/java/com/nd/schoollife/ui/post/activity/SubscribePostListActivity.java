/*
 * Shows the posts from the user's subscribed sections in a ListView built in code, with a title
 * above it and a text for when it has no rows. The adapter's ActivePageInfo supplies the paging
 * point and the page size. PostPageTask reads a page through loadRssPosts and appends it to the
 * adapter.
 */
package com.nd.schoollife.ui.post.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.service.ForumContentService;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageInfo;
import com.nd.schoollife.ui.post.list.SubscribePostListAdapter;
import com.nd.schoollife.ui.post.task.PostPageTask;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The posts of the sections the user follows, the most recently active first, each with the
 * section it is from; a post opens its page.
 */
public class SubscribePostListActivity extends Activity {

    private static final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.forum_str_subscribe_posts);
        root.addView(title);
        ListView list = new ListView(this);
        list.setId(R.id.forum_subscribe_post_list);
        TextView empty = new TextView(this);
        empty.setText(R.string.forum_str_no_subscribe_posts);
        root.addView(empty);
        // The text is a sibling of the list in the layout, and setEmptyView shows it in the list's
        // place while the adapter has no rows.
        list.setEmptyView(empty);
        // Height 0 with weight 1 lets the list fill the space the title leaves.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        SubscribePostListAdapter adapter = new SubscribePostListAdapter(this, new ActivePageInfo(PAGE_SIZE), false, true,
                "com.nd.social.forum", true);
        list.setAdapter(adapter);
        // One read runs when the page opens; if it fails, ForumCallTask shows a toast and nothing
        // is appended.
        new PostPageTask(this, adapter, new PostPageTask.PageLoader() {
            @Override
            public PostInfoBeanList load(long maxActive, int size) throws DaoException {
                return new ForumContentService().loadRssPosts(maxActive, size);
            }
        }).execute();
    }
}
