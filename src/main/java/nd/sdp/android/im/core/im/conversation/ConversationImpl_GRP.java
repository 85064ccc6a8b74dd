package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

/**
 * A conversation of a group (or of a conference).
 */
public class ConversationImpl_GRP extends ConversationImpl {

    public ConversationImpl_GRP(IMConversationImpl conversation) {
        super(conversation);
    }
}
