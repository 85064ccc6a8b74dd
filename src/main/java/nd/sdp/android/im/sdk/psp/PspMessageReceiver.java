package nd.sdp.android.im.sdk.psp;

import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.imCore.messageReceiver.ConversationMessageReceiver;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Files one-to-one messages (from users, official accounts and agents); the conversation with
 * the sender is made on the sender's first message.
 */
public class PspMessageReceiver extends ConversationMessageReceiver {

    @Override
    public int getConversationType() {
        // These conversations are one-to-one (P2P).
        return EntityGroupType.P2P.getValue();
    }

    @Override
    protected String getContact(IMMessage message) {
        // Own messages give no contact; for received ones the sender is the contact.
        return message.isFromSelf() ? null : message.getSender();
    }
}
