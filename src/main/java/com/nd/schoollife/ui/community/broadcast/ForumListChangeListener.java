package com.nd.schoollife.ui.community.broadcast;

import com.nd.android.forum.bean.section.ForumSectionInfo;

/** Told when the user follows or leaves a section. */
public interface ForumListChangeListener {
    /**
     * Each flag is false when the broadcast lacks its extra.
     */
    void onForumListChange(boolean isSubscribe, boolean isCreatedOrAdmin, ForumSectionInfo forumSectionInfo);
}
