package com.nd.schoollife.ui.community.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.forum.bean.section.ForumSectionInfo;

/**
 * Receives "com.nd.schoollife.broadcast.forumlistchange" (extras: "isSubscribe",
 * "isCreatedOrAdmin", "section" the ForumSectionInfo) and hands it to its listener.
 */
public class ForumListChangeReciver extends BroadcastReceiver {

    private ForumListChangeListener listener;

    public void setListener(ForumListChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onForumListChange(intent.getBooleanExtra("isSubscribe", false),
                    intent.getBooleanExtra("isCreatedOrAdmin", false),
                    (ForumSectionInfo) intent.getSerializableExtra("section"));
        }
    }
}
