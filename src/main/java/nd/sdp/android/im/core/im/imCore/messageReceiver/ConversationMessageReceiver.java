package nd.sdp.android.im.core.im.imCore.messageReceiver;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageReceiver.AbstractMessageReceiver;

import nd.sdp.android.im.core.im.conversation.ConversationTransfer;

/**
 * Files every message of its conversation type; a conversation not kept yet is made on its first
 * message with the contact the subclass names (none: the message is dropped).
 */
public abstract class ConversationMessageReceiver extends AbstractMessageReceiver {

    @Override
    public boolean isValid(IMMessage message) {
        // Every message is taken. Whether it gets a conversation is decided in getConversation.
        return true;
    }

    /** The user or group a new conversation of this message is with, or null to make none. */
    protected abstract String getContact(IMMessage message);

    @Override
    protected IIMConversation getConversation(IMMessage message) {
        ConversationManager conversationManager = Instance.get(ConversationManager.class);
        IIMConversation conversation = conversationManager.getConversation(message.getConversationId());
        // A kept conversation is reused whatever getContact would say; the contact is asked for
        // only when a new conversation is needed.
        if (conversation == null) {
            String contact = getContact(message);
            if (contact != null) {
                // The conversation is made under this receiver's type, so the first receiver to
                // see an id fixes that conversation's type.
                conversation = conversationManager.createConversation(message.getConversationId(), contact,
                        getConversationType());
            }
        }
        // its wrapper hears of the message too (a group's keeps a mention in its first message)
        ConversationTransfer.translate(conversation);
        // Null when no conversation was kept and getContact returned null.
        return conversation;
    }
}
