/*
 * Builds its layout in code: the section's name and intro above a list of its posts. With the
 * section id from the intent, it starts one ForumCallTask that fills the name and intro, and one
 * PostPageTask that reads the posts for a SubscribePostListAdapter paged by activity time.
 */
package com.nd.schoollife.ui.community.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.service.ForumContentService;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageInfo;
import com.nd.schoollife.ui.post.list.SubscribePostListAdapter;
import com.nd.schoollife.ui.post.task.ForumCallTask;
import com.nd.schoollife.ui.post.task.PostPageTask;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * A section's home page (extra "LONG_TEAM_OR_COMMUNITY_ID": the section's id): its name and intro,
 * then its posts, the most recently active first; a post opens its page.
 */
public class CommunityHomeActivity extends Activity {

    /**
     * Posts per page; a page with fewer, say 13, marks the list as having no more, since
     * CommonPageInfo sets hasMore only when the count reaches the page size.
     */
    private static final int PAGE_SIZE = 20;

    private TextView mName;
    private TextView mIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mName = new TextView(this);
        mName.setId(R.id.forum_community_name);
        root.addView(mName);
        mIntro = new TextView(this);
        mIntro.setId(R.id.forum_community_intro);
        root.addView(mIntro);
        ListView posts = new ListView(this);
        posts.setId(R.id.forum_community_posts);
        // Height 0 with weight 1 lets the list take the height left under the name and intro.
        root.addView(posts, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Final so both anonymous calls below can read it; it is null when the extra is absent.
        final String sectionId = getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
        new ForumCallTask(this, new ForumCallTask.Call() {
            @Override
            public Object run() throws DaoException {
                return ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(sectionId);
            }
        }, new ForumCallTask.Done() {
            @Override
            public void onDone(Object answer) {
                // The answer is cast to ForumSectionInfo, so the call must return that type.
                mName.setText(((ForumSectionInfo) answer).getName());
                mIntro.setText(((ForumSectionInfo) answer).getIntro());
            }
        }).execute();
        // The isPublic extra defaults to true; a new ActivePageInfo starts at id 0, the first
        // page.
        SubscribePostListAdapter adapter = new SubscribePostListAdapter(this, new ActivePageInfo(PAGE_SIZE), true, true,
                "com.nd.social.forum", getIntent().getBooleanExtra("isPublic", true));
        posts.setAdapter(adapter);
        new PostPageTask(this, adapter, new PostPageTask.PageLoader() {
            @Override
            public PostInfoBeanList load(long maxActive, int size) throws DaoException {
                return new ForumContentService().loadSectionPosts(sectionId, maxActive, size);
            }
        }).execute();
    }
}
