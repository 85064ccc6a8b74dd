package nd.sdp.android.im.core.im.imCore.messageReceiver;

import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Files the messages of conference conversations; a conference's conversation is made on its
 * first message, its contact being the conversation itself.
 */
public class CNFMessageReceiver extends ConversationMessageReceiver {

    @Override
    public int getConversationType() {
        return EntityGroupType.CNF.getValue();
    }

    @Override
    protected String getContact(IMMessage message) {
        // The conversation id is its own contact, so a conference conversation is made on any
        // message that has a conversation id.
        return message.getConversationId();
    }
}
