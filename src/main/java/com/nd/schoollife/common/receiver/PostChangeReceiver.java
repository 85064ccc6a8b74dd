package com.nd.schoollife.common.receiver;

import android.content.Intent;

import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Tells the forum's pages that a post changed (e.g. a post kept on the device was tapped), as the
 * broadcast {@link #ACTION_POST_CHANGE} with the post's id and whether it is a local post.
 */
public enum PostChangeReceiver {
    /**
     * The only instance. It holds no state.
     */
    INSTANCE;

    public static final String ACTION_POST_CHANGE = "com.nd.social.forum.POST_CHANGE";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_IS_LOCAL_POST = "is_local_post";

    public void notifyPostChange(boolean isLocalPost, PostInfoBean post) {
        Intent intent = new Intent(ACTION_POST_CHANGE);
        // A null post sends a null id, so receivers must allow a missing id.
        intent.putExtra(EXTRA_POST_ID, post == null ? null : post.getPostId());
        intent.putExtra(EXTRA_IS_LOCAL_POST, isLocalPost);
        // Sent from the application context, so no page needs to be alive.
        AppFactory.instance().getApplicationContext().sendBroadcast(intent);
    }
}
