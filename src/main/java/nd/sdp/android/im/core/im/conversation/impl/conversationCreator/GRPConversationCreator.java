/*
 * Pairs the group conversation type, EntityGroupType.GROUP, with ConversationImpl_GRP as the class
 * of its conversations; CNFConversationCreator maps conferences to that same class, so both share
 * one implementation.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationCreator;

import com.nd.android.coresdk.conversation.interfaces.IConversationCreator;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationImpl_GRP;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * A group's conversation is a group conversation (IConversation_GRP).
 */
public class GRPConversationCreator implements IConversationCreator {

    @Override
    public int getConversationType() {
        return EntityGroupType.GROUP.getValue();
    }

    @Override
    public Class<? extends ConversationImpl> getConversationClass() {
        return ConversationImpl_GRP.class;
    }
}
