package com.nd.module_im.im.viewmodel;

import android.content.Context;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * One row of the recent conversation list.
 */
public interface IRecentConversation {

    /** The IM SDK's conversation of the row; null for a row of another kind. */
    IConversation getConversation();

    /**
     * Null for a folded row with no newest conversation.
     */
    String getConversationId();

    /** The row's own title; null: the contact or group is named. */
    CharSequence getTitle(Context context);

    /** The uri of the contact or group chatted with. */
    String getContactId();

    /** The row's view type in RecentContactAdapter: 1 is the row with the contact's user info, 0 the plain row. */
    int getItemType();

    boolean hasUnreadCount();

    int getUnreadCount();

    /**
     * The list is sorted by this, newest first.
     */
    long getTime();

    /** The latest message's text. */
    CharSequence getContent(Context context);

    boolean isGroup();

    /** Opens the conversation. */
    void onClick(Context context);

    /** The kind of chat the conversation opens in (ActivityUtil.getChatIntent). */
    Class<?> getChatClass();
}
