/*
 * Receives messages for conversation type 6 and is registered as an IMessageReceiver service. It
 * accepts every message, finds its conversation through ConversationManager, and creates a
 * department-group conversation when none exists yet. When no group matches either, the message is
 * parked in BigConvUnknownMessagePool while group conversation synchronisation is unfinished.
 * Saving is queued as a SaveMessageAction through MessageProcessorFactory.
 */
package com.nd.sdp.im.bigconv.sdk;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.ChatLog;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.dbAction.impl.SaveMessageAction;
import com.nd.android.coresdk.message.consumer.MessageProcessorFactory;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageReceiver.AbstractMessageReceiver;
import com.nd.android.coresdk.message.messageReceiver.IMessageReceiver;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize.GroupConversationSynchronize;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

@Keep
@Service(IMessageReceiver.class)
public class BigConversationMessageReceiver extends AbstractMessageReceiver {

    public BigConversationMessageReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isValid(IMMessage message) {
        return true;
    }

    @Override
    protected IIMConversation getConversation(IMMessage message) {
        if (message == null) {
            return null;
        }

        String conversationId = message.getConversationId();
        IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(conversationId);
        if(conversation == null) {
            // With no conversation yet, falls back to the user's groups to decide whether one may
            // be created.
            Group mGroup = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
            if(mGroup != null) {
                // Only DEPARTMENT-tagged groups get a conversation, built from the group id as
                // text, type 6 and the GROUP_MEMBER entity; other groups fall through and null is
                // returned.
                if(mGroup.getTag() == GroupTag.DEPARTMENT.getValue()) {
                    ChatLog.d("BIG_CONVERSATION", "create conversation on receiver:" + conversationId);
                    return ConversationManager.getInstance()
                            .createConversation(conversationId
                                    , "" + mGroup.getGid()
                                    , 6
                                    , MessageEntity.GROUP_MEMBER.getValue());
                }
            } else {
                // The message is pooled only when isSynchronizeFinished returns false; either way
                // null is returned for it here.
                boolean isRunning = Instance.get(GroupConversationSynchronize.class).isSynchronizeFinished();
                if(!isRunning) {
                    BigConvUnknownMessagePool.getInstance().addMessage(message);
                }
            }
        }
        return conversation;
    }

    @Override
    public int getConversationType() {
        // Matches the type passed to createConversation above.
        return 6;
    }

    @Override
    protected void saveMessageOnReceived(IMMessage pMsg, String sendMessageId) {
        MessageProcessorFactory.getInstance().addAction(pMsg, new SaveMessageAction(pMsg));
    }
}
