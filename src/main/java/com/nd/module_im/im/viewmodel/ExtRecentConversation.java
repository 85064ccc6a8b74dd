/*
 * Adapts a row supplied by another component to the recent conversation list. Title, content,
 * time, id, unread count and click all come from the wrapped object on each call; the row itself
 * fixes the rest: no IM conversation, never a group, plain item type 0 and the ordinary chat
 * class.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;

import com.nd.android.im.extend.im.recent_contact.IRecentConversation_Ext;
import com.nd.module_im.im.fragment.ChatFragment;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * A row another component adds to the recent conversation list; it has no IM conversation.
 */
public class ExtRecentConversation implements IRecentConversation {

    private final IRecentConversation_Ext mExt;

    public ExtRecentConversation(IRecentConversation_Ext ext) {
        mExt = ext;
    }

    @Override
    public IConversation getConversation() {
        return null;
    }

    @Override
    public String getConversationId() {
        // The one id from the wrapped row serves as both the conversation id and the contact id.
        return mExt.getId();
    }

    @Override
    public String getContactId() {
        return mExt.getId();
    }

    @Override
    public CharSequence getTitle(Context context) {
        return mExt.getTitle(context);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean hasUnreadCount() {
        // Asks the wrapped row on every call, so the count can change while this row exists.
        return mExt.getUnreadCount() > 0;
    }

    @Override
    public int getUnreadCount() {
        return mExt.getUnreadCount();
    }

    @Override
    public long getTime() {
        return mExt.getTime();
    }

    @Override
    public CharSequence getContent(Context context) {
        return mExt.getContent(context);
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public void onClick(Context context) {
        mExt.onClick(context);
    }

    /** The ordinary chat. */
    @Override
    public Class<?> getChatClass() {
        return ChatFragment.class;
    }
}
