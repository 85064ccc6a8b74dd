/*
 * Opens the post detail screen from a list row's comment button. Each click first records a
 * statistics event, then asks the owning row to open the post, passing the comment flag that
 * isNeedShowComment returns.
 */
package com.nd.schoollife.ui.post.view;

import android.view.View;

import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.util.StatisticsManager;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

class CommentClickListener implements View.OnClickListener {
    final SubscribePostListItemView postListItemView;

    CommentClickListener(SubscribePostListItemView postListItemView) {
        this.postListItemView = postListItemView;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().recordEvent(postListItemView.getContext(), "social_forum_action_thread");
        // The null and instanceof checks guard the cast. A view without a PostInfoBean tag still
        // records the event but opens nothing.
        if (v.getTag() != null && v.getTag() instanceof PostInfoBean) {
            postListItemView.gotoPostDetailActivity((PostInfoBean) v.getTag(), isNeedShowComment());
        }
    }

    @RbacCheck(code = "com.nd.social.forum.post_thread_button", componentId = "com.nd.social.forum", msgResName = "")
    private boolean isNeedShowComment() {
        return true;
    }
}
