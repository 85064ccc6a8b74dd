package com.nd.sdp.im.bigconv.sdk;

import android.support.annotation.Keep;

import com.nd.android.coresdk.conversation.interfaces.IConversationCreator;
import com.nd.sdp.android.serviceloader.annotation.Service;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationImpl_GRP;

/**
 * A big conversation (type 6, a department group's) is a group conversation (IConversation_GRP):
 * the modules above read and send its messages as those of any group.
 */
@Keep
@Service(IConversationCreator.class)
public class BigConversationCreator implements IConversationCreator {

    @Override
    public int getConversationType() {
        // This must equal the 6 checked in BigConvMessageFilter, BigConvMessageSendListener and
        // BigGroupModel.
        return 6;
    }

    @Override
    public Class<? extends ConversationImpl> getConversationClass() {
        return ConversationImpl_GRP.class;
    }
}
