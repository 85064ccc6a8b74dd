/*
 * Starts a reward on the row's main post when the row's reward text is tapped. It acts only if the
 * row holds a post that has a main post and a send status of 0, which is the same status under
 * which the row turns on its other actions.
 */
package com.nd.schoollife.ui.post.view;

import android.view.View;

import com.nd.schoollife.bussiness.RewardManager;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

class RewardClickListener implements View.OnClickListener {
    final SubscribePostListItemView postListItemView;

    RewardClickListener(SubscribePostListItemView postListItemView) {
        this.postListItemView = postListItemView;
    }

    @Override
    @RbacCheck(code = "com.nd.social.forum.post_award_button", componentId = "com.nd.social.forum")
    public void onClick(View v) {
        if (postListItemView.mPost != null && postListItemView.mPost.getMainPost() != null && postListItemView.mPost.getSendStatus() == 0) {
            RewardManager.INSTANCE.doReward(
                    postListItemView.getContext(),
                    postListItemView.mPost.getMainPost()
            );
        }
    }
}
