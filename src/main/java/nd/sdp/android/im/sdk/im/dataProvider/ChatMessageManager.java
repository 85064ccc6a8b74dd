/*
 * Subscribes to the core dispatcher's received and sent message streams and, for every message on
 * either stream, asks the IM manager to refresh the conversation list.
 */
package nd.sdp.android.im.sdk.im.dataProvider;

import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.interfaces.IMessage;

import nd.sdp.android.im.sdk._IMManager;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Keeps the conversation list in step with the messages: a received, sent, recalled or deleted
 * message changes the list.
 */
public final class ChatMessageManager {

    private static final ChatMessageManager INSTANCE = new ChatMessageManager();

    private Subscription mReceived;
    private Subscription mSend;

    private ChatMessageManager() {
    }

    public static ChatMessageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calls after the first return at once because mReceived is set; synchronized keeps two racing
     * first calls from subscribing twice.
     */
    public synchronized void init() {
        if (mReceived != null) {
            return;
        }
        Action1<IMessage> changed = new Action1<IMessage>() {
            @Override
            public void call(IMessage message) {
                _IMManager.instance.notifyConversationListChanged();
            }
        };
        mReceived = MessageDispatcher.instance.getMsgReceived().subscribe(changed);
        mSend = MessageDispatcher.instance.getMsgSend().subscribe(changed);
    }
}
