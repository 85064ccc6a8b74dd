package com.nd.android.coresdk.dbAction.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.dbAction.interfaceDeclare.IDbAction;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Queued action that saves a conversation and, if asked, first recounts its unread messages.
 */
public class UpdateConversationAction implements IDbAction {
    private final IMConversationImpl conversation;
    private boolean needResetUnreadCount;

    public UpdateConversationAction(@NonNull IMConversationImpl conversation, boolean needResetUnreadCount) {
        this.conversation = conversation;
        this.needResetUnreadCount = needResetUnreadCount;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void execute() throws DbException {
        // Counts unread messages from the database past the bean's read cursor before saving.
        if (needResetUnreadCount) {
            conversation.getBean()
                    .setUnreadCount(MessageDbOperator.getUnreadMessageCount(
                            conversation.getConversationId(),
                            conversation.getBean().getReadCursor()));
        }
        ConversationDbOperator.saveOrUpdateConversation(conversation);
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        UpdateConversationAction that = (UpdateConversationAction) obj;
        return conversation.equals(that.conversation);
    }

    /**
     * The reset flag is sticky: once any merged action asks for a recount, it stays true.
     */
    @Override
    public void combine(IDbAction action) {
        if (action instanceof UpdateConversationAction) {
            if (!this.needResetUnreadCount) {
                this.needResetUnreadCount = ((UpdateConversationAction) action).needResetUnreadCount;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + conversation.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UpdateConversationAction{" +
                "mConversation=" + conversation.getConversationId() +
                ", mNeedResetUnreadCount=" + needResetUnreadCount +
                '}';
    }
}
