/*
 * Turns the section-change broadcast into a call on the one listener set through setListener. The
 * two flags are read with false as their default, and the section JSON is parsed with Jackson.
 * Nothing happens while no listener is set. A section string that Jackson cannot parse is only
 * logged, and the listener is not called.
 */
package com.nd.schoollife.ui.community.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.forum.bean.section.ForumSectionInfo;

import java.io.IOException;

/**
 * Receives "com.nd.schoollife.broadcast.forumlistchange" (extras: "is_subscribe_forum",
 * "is_forum_creator_or_admin", "forum_section_info" the ForumSectionInfo as JSON) and hands it to
 * its listener.
 */
public class ForumListChangeReciver extends BroadcastReceiver {

    private ForumListChangeListener listener;

    public void setListener(ForumListChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This check comes before parsing, so no JSON work is done when no listener is set.
        if (listener == null) {
            return;
        }
        try {
            listener.onForumListChange(intent.getBooleanExtra("is_subscribe_forum", false),
                    intent.getBooleanExtra("is_forum_creator_or_admin", false),
                    new ObjectMapper().readValue(intent.getStringExtra("forum_section_info"), ForumSectionInfo.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
