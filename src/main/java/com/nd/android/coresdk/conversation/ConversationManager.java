package com.nd.android.coresdk.conversation;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.sdp.im.imcore.IMCore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The current user's conversations.
 */
public class ConversationManager implements SingleInstantiatable {

    private final Map<String, IMConversationImpl> mConversations = new ConcurrentHashMap<>();

    /** The kept conversation with this id (read once from the database), or null. */
    public IIMConversation getConversation(String conversationId) {
        if (conversationId == null) {
            return null;
        }
        IMConversationImpl conversation = mConversations.get(conversationId);
        if (conversation == null) {
            ConversationBean bean = ConversationDbOperator.getConversation(conversationId);
            if (bean != null) {
                conversation = new IMConversationImpl(bean);
                mConversations.put(conversationId, conversation);
            }
        }
        return conversation;
    }

    /**
     * Asks the IM server how far the partners of the kept conversations have read (their read
     * cursors); the answer comes back through the core's listeners.
     */
    public void getPartnerReadCursorBatch() {
        List<String> ids = ConversationDbOperator.getAllConversationId();
        if (!ids.isEmpty()) {
            IMCore.instance.getQueryService().getConvReadCursorBatch(ids);
        }
    }
}
