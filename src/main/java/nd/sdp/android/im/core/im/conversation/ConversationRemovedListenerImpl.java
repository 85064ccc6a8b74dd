package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.interfaces.OnConversationRemovedListener;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt;

/**
 * A removed conversation leaves the wrapper cache, and its kept extensions go with it.
 */
public class ConversationRemovedListenerImpl implements OnConversationRemovedListener {

    @Override
    public void onConversationRemoved(String conversationId) {
        ConversationTransfer.remove(conversationId);
        ConversationExtDBOperator operator = Instance.get(ConversationExtDBOperator.class);
        for (ConversationExt ext : operator.getAllConversationExtInfo()) {
            if (conversationId.equals(ext.getConversationId()) && !"END_TIME".equalsIgnoreCase(ext.getKey())) {
                operator.delete(ext);
            }
        }
    }
}
