package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_At;

import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;

/**
 * A conversation of a group (or of a conference).
 */
public class ConversationImpl_GRP extends ConversationImpl implements IConversation_GRP {

    public ConversationImpl_GRP(IMConversationImpl conversation) {
        super(conversation);
        // the messages that mention the user: none until a kept list is read
        ConversationExt_At atMe = new ConversationExt_At();
        atMe.setConversationId(getConversationId());
        putExt(atMe);
    }
}
