package nd.sdp.android.im.sdk.im.conversation;

import com.nd.sdp.im.imcore.callback.OnMessageReadListener;

import java.util.Map;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.sdk._IMManager;

/**
 * Keeps each read cursor the server answered in its conversation (the messages up to it read, the
 * unread count recounted and told); a conversation not kept on this device is passed over.
 */
public class MessageReadListenerImpl implements OnMessageReadListener {

    @Override
    public void onConvReadCursorsReceived(Map<String, Long> readCursors) {
        // The server may send no cursors; there is nothing to do then.
        if (readCursors == null) {
            return;
        }
        for (Map.Entry<String, Long> cursor : readCursors.entrySet()) {
            IConversation conversation = _IMManager.instance.getConversation(cursor.getKey());
            // A missing conversation (null) fails the instanceof test and is passed over, as is a
            // null cursor.
            if (conversation instanceof ConversationImpl && cursor.getValue() != null) {
                ((ConversationImpl) conversation).onReadCursor(cursor.getValue());
            }
        }
    }
}
