package com.nd.schoollife.ui.post.task;

import android.app.Activity;

import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.ui.post.list.SubscribePostListAdapter;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the next page of a post list (below the adapter's last activity time) and appends it to
 * the list; a failure is told in a toast.
 */
public class PostPageTask extends ForumCallTask {

    /** The page of posts active before maxActive (0: the newest). */
    public interface PageLoader {
        PostInfoBeanList load(long maxActive, int size) throws DaoException;
    }

    public PostPageTask(Activity activity, final SubscribePostListAdapter adapter, final PageLoader loader) {
        super(activity, new Call() {
            @Override
            public Object run() throws DaoException {
                // Read when the call runs, so the read goes on from what the adapter holds at that
                // moment.
                return loader.load(adapter.getActivePageInfo().getMaxId(), adapter.getActivePageInfo().getPageSize());
            }
        }, new Done() {
            @Override
            public void onDone(Object answer) {
                List<PostInfoBean> posts = ((PostInfoBeanList) answer).getList();
                // A page without a list counts as empty.
                if (posts == null) {
                    posts = new ArrayList<PostInfoBean>();
                }
                // The last post's activity time is where the next page starts. Posts active at
                // 500, 400 and 300 pass on 300; an empty page passes 0.
                long lastActive = posts.isEmpty() ? 0 : posts.get(posts.size() - 1).getMainPost().getActiveTime();
                // Called for an empty page too.
                adapter.appendPage(posts, lastActive);
            }
        });
    }
}
