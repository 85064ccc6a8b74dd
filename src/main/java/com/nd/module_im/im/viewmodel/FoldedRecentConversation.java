package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.activity.ChatActivity;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * One row for several conversations folded together (subscribed accounts, muted enterprise
 * accounts, customer service, community groups): its title, the unread messages of all, and the
 * newest one's latest message; a tap opens the newest one.
 */
public class FoldedRecentConversation extends BaseRecentConversation {

    private final int mTitle;
    private final IConversation mLast;
    private final List<String> mConversationIds;

    FoldedRecentConversation(@StringRes int title, IConversation last, List<String> conversationIds) {
        // The unread total is read from the SDK once, when the row is made. A conversation the SDK
        // no longer has counts 0.
        super(unreadCount(conversationIds));
        mTitle = title;
        mLast = last;
        mConversationIds = conversationIds;
    }

    private static int unreadCount(List<String> conversationIds) {
        int unread = 0;
        for (String conversationId : conversationIds) {
            IConversation conversation = _IMManager.instance.getConversation(conversationId);
            if (conversation != null) {
                unread += conversation.getUnreadMessageAmount();
            }
        }
        return unread;
    }

    @Override
    public IConversation getConversation() {
        // Null, so FoldHelper does not take the folded row as one of its own members.
        return null;
    }

    @Override
    public String getConversationId() {
        // With no newest conversation the row has no id or contact, and time 0 sorts it last.
        return mLast == null ? null : mLast.getConversationId();
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(mTitle);
    }

    @Override
    public String getContactId() {
        return mLast == null ? null : mLast.getChatterURI();
    }

    @Override
    public long getTime() {
        return mLast == null ? 0 : mLast.getLastMsgTime();
    }

    @Override
    public CharSequence getContent(Context context) {
        ISDPMessage latest = mLast == null ? null : mLast.getLatestMessage();
        return latest == null ? "" : ChatActivity.text(context, latest);
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public void onClick(Context context) {
        if (mLast != null) {
            // Opens the newest member conversation itself.
            ActivityUtil.goChatActivity(context, mLast.getChatterURI(), mLast.getConversationId(), mLast.getName(),
                    mLast.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FoldedRecentConversation)) {
            return false;
        }
        FoldedRecentConversation other = (FoldedRecentConversation) o;
        // Equal when title, unread total, newest time and member ids (same order) all match. A
        // change in any of them makes the diff redraw the row.
        return mTitle == other.mTitle && mUnreadCount == other.mUnreadCount && getTime() == other.getTime()
                && mConversationIds.equals(other.mConversationIds);
    }

    @Override
    public int hashCode() {
        // The title only, which equal rows always share, so it agrees with equals.
        return mTitle;
    }
}
