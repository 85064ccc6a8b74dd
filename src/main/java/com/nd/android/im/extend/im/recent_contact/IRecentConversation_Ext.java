package com.nd.android.im.extend.im.recent_contact;

import android.content.Context;

/**
 * A row another component adds to the recent conversation list.
 */
public interface IRecentConversation_Ext {

    String getId();

    /**
     * Title and content take a Context so the text can come from the app's resources.
     */
    CharSequence getTitle(Context context);

    CharSequence getContent(Context context);

    int getUnreadCount();

    long getTime();

    void onClick(Context context);
}
