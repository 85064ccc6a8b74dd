package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

/**
 * A conversation with one user.
 */
public class ConversationImpl_P2P extends ConversationImpl {

    public ConversationImpl_P2P(IMConversationImpl conversation) {
        super(conversation);
    }
}
