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

    public String getConversationId() {
        return mBean.getConversationId();
    }

    /** A message of this conversation was sent or changed its send status. */
    public void onMessageSend(IMMessage message) {
        if (message.getTime() > mBean.getTime()) {
            mBean.setTime(message.getTime());
            ConversationDbOperator.saveOrUpdateConversation(mBean);
        }
    }
}
