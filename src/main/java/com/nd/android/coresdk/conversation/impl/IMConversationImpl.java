package com.nd.android.coresdk.conversation.impl;

import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * A conversation of the IM core over its kept record: the time of its last message moves with
 * the messages sent in it.
 */
public class IMConversationImpl implements IIMConversation {

    private final ConversationBean mBean;

    public IMConversationImpl(ConversationBean bean) {
        mBean = bean;
    }

    public ConversationBean getBean() {
        return mBean;
    }

    @Override
    public String getConversationId() {
        return mBean.getConversationId();
    }

    @Override
    public String getChatterURI() {
        return mBean.getContactId();
    }

    @Override
    public int getEntityGroupTypeValue() {
        return mBean.getEntityGroupType();
    }

    /**
     * A message of this conversation was received: a newer one moves its time, an unread one
     * from someone else adds to its unread count.
     */
    public void onMessageReceived(IMMessage message) {
        boolean changed = false;
        if (message.getTime() > mBean.getTime()) {
            mBean.setTime(message.getTime());
            changed = true;
        }
        if (!message.isRead() && !message.isFromSelf()) {
            mBean.setUnreadCount(mBean.getUnreadCount() + 1);
            changed = true;
        }
        if (changed) {
            ConversationDbOperator.saveOrUpdateConversation(mBean);
        }
        notifyChanged(message);
    }

    /** A message of this conversation was sent or changed its send status. */
    public void onMessageSend(IMMessage message) {
        if (message.getTime() > mBean.getTime()) {
            mBean.setTime(message.getTime());
            ConversationDbOperator.saveOrUpdateConversation(mBean);
        }
    }

    /** A message of this conversation was recalled: the conversation's listeners hear of it. */
    public void onMessageRecalled(IMMessage message) {
        notifyChanged(message);
    }

    /** The flag of a message of this conversation changed (operator: who changed it, or null). */
    public void onMessageFlagUpdate(IMMessage message, int oldFlag, int flag, String operator) {
        notifyChanged(message);
    }

    /** Hears of the messages of the conversation that changed. */
    public interface OnMessageChangedListener {
        void onMessageChanged(IMMessage message);
    }

    private final java.util.List<OnMessageChangedListener> mListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addOnMessageChangedListener(OnMessageChangedListener listener) {
        mListeners.add(listener);
    }

    private void notifyChanged(IMMessage message) {
        for (OnMessageChangedListener listener : mListeners) {
            listener.onMessageChanged(message);
        }
    }
}
