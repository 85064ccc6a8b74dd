package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.activity.ChatActivity;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A conversation of the IM SDK as a row: its unread count and latest message taken when the list
 * was read, so two reads of an unchanged conversation are equal.
 */
public class RecentConversation extends BaseRecentConversation {

    private final IConversation mConversation;
    private final ISDPMessage mLatest;

    RecentConversation(@NonNull IConversation conversation, ISDPMessage received) {
        super(conversation.getUnreadMessageAmount());
        mConversation = conversation;
        ISDPMessage latest = conversation.getLatestMessage();
        // A message that came in later than the saved latest one replaces it, so the row shows it
        // before the SDK saves it. On equal times the saved one stays.
        if (received != null && (latest == null || received.getTime() > latest.getTime())) {
            latest = received;
        }
        mLatest = latest;
    }

    @Override
    public IConversation getConversation() {
        return mConversation;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return null;
    }

    @Override
    public String getConversationId() {
        return mConversation.getConversationId();
    }

    @Override
    public String getContactId() {
        return mConversation.getChatterURI();
    }

    @Override
    public long getTime() {
        // The later of the two times: a message at 1000 and a last time of 1200 give 1200.
        return mLatest == null ? mConversation.getLastMsgTime() : Math.max(mLatest.getTime(), mConversation.getLastMsgTime());
    }

    @Override
    public CharSequence getContent(Context context) {
        return mLatest == null ? "" : ChatActivity.text(context, mLatest);
    }

    @Override
    public boolean isGroup() {
        return mConversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
    }

    /** The conversation's own name, else the contact's uri. */
    public String getName() {
        return TextUtils.isEmpty(mConversation.getName()) ? getContactId() : mConversation.getName();
    }

    @Override
    public void onClick(Context context) {
        ActivityUtil.goChatActivity(context, getContactId(), getConversationId(), getName(), isGroup());
    }

    /** The app's assistant chats in its own kind. */
    @Override
    public Class<?> getChatClass() {
        return mConversation.getChatterEntity() == MessageEntity.APP_AGENT ? ChatFragment_System.class : super.getChatClass();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RecentConversation)) {
            return false;
        }
        RecentConversation other = (RecentConversation) o;
        // Equal when id, unread count, time and the latest message's local id all match, so a new
        // message or a read redraws the row.
        return TextUtils.equals(getConversationId(), other.getConversationId()) && mUnreadCount == other.mUnreadCount
                && getTime() == other.getTime() && (mLatest == null ? other.mLatest == null
                : other.mLatest != null && TextUtils.equals(mLatest.getLocalMsgID(), other.mLatest.getLocalMsgID()));
    }

    @Override
    public int hashCode() {
        // The id only, which equal rows share.
        return getConversationId() == null ? 0 : getConversationId().hashCode();
    }
}
