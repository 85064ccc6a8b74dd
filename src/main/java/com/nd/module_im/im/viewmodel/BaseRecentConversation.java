package com.nd.module_im.im.viewmodel;

import com.nd.module_im.im.fragment.ChatFragment;

/**
 * A plain row (item type 0) with the unread count taken when the list was read.
 */
abstract class BaseRecentConversation implements IRecentConversation {

    protected final int mUnreadCount;

    BaseRecentConversation(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    /** The ordinary chat. */
    @Override
    public Class<?> getChatClass() {
        return ChatFragment.class;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean hasUnreadCount() {
        // The count taken when the row was made, so it stays the same while the row lives.
        return mUnreadCount > 0;
    }

    @Override
    public int getUnreadCount() {
        return mUnreadCount;
    }
}
