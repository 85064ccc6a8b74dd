package com.nd.android.coresdk.transportLayer.listenerImpl;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.im.imcore.callback.OnMessageReadListener;

import java.util.Map;

/**
 * After the read cursors the server answered are kept in their conversations (the IM SDK's
 * MessageReadListenerImpl, listed before this one), the conversation list is told it changed.
 */
public class OnMessageReadListenerImpl implements OnMessageReadListener {

    @Override
    public void onConvReadCursorsReceived(Map<String, Long> readCursors) {
        // A null or empty answer triggers no refresh of the list.
        if (readCursors != null && !readCursors.isEmpty()) {
            // This relies on the cursors already being kept, which the listener order provides.
            Instance.get(ConversationManager.class).triggerChangeList();
        }
    }
}
