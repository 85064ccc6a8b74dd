package com.nd.android.coresdk.conversation;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.sdp.im.imcore.IMCore;

import java.util.List;

/**
 * The current user's conversations.
 */
public class ConversationManager implements SingleInstantiatable {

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
