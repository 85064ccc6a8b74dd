package com.nd.module_im.im.presenter.impl;

import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.module_im.im.presenter.IChatFragment_HistoryPresenter;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The history of an assistant's conversation: the screen is opened at a message's time
 * (ChatHistoryMsgActivity), so an anchor that is the time of a kept message is read as that
 * message; the pages after it go by message id as in the other conversations.
 */
public class ChatFragment_HistoryPresenter extends ChatFragment_HistoryPresenterOld {

    public ChatFragment_HistoryPresenter(IChatFragment_HistoryPresenter.IView view) {
        super(view);
    }

    @Override
    protected long toMsgId(IConversation conversation, long anchor) {
        // Long.MAX_VALUE asks for the newest page and is not a time, so no message is looked up
        // for it.
        IMMessage message = anchor == Long.MAX_VALUE ? null
                : MessageDbOperator.getMessageByTime(conversation.getConversationId(), anchor);
        // With no message kept at that time, the anchor is used as it stands, as a message id.
        return message == null ? anchor : message.getMsgId();
    }
}
