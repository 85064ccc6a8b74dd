/*
 * A queued database action that records a received message's inbox id as an InboxItem. The
 * constructor captures the message, and execute() builds and saves the item. equals and hashCode
 * depend only on the wrapped message, so two actions for the same message compare equal.
 */
package com.nd.android.coresdk.dbAction.impl;

import android.util.Log;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.dbAction.interfaceDeclare.IDbAction;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageComplete.InboxDbOperator;
import com.nd.android.coresdk.message.messageComplete.InboxItem;
import com.nd.sdp.imapp.fix.Hack;

public class SaveInboxItemAction implements IDbAction {
    private final IMMessage message;

    public SaveInboxItemAction(IMMessage message) {
        this.message = message;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void combine(IDbAction action) {
        // Nothing is merged here; the call is only logged, and this action keeps its own message.
        Log.d("MessageCompleteManagerP", "combine: this="+this+",that="+action);
    }

    @Override
    public void execute() throws DbException {
        // A message whose inbox id is 0 or negative writes nothing.
        if (message.getInboxMsgId() > 0) {
            InboxItem item = new InboxItem();
            // The stored time is the upper 32 bits of the message time, as shifted out by
            // translateMsgTime.
            item.setMsgTime(IMSDKMessageUtils.translateMsgTime(message.getTime()));
            item.setInboxId(message.getInboxMsgId());
            // The tag records the message origin, so an inbox row can be traced back to the path
            // that produced it.
            item.setTag("message origin:" + message.getMessageOrigin());
            InboxDbOperator.saveOperation(item);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SaveInboxItemAction that = (SaveInboxItemAction) obj;

        return message.equals(that.message);

    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }

    @Override
    public String toString() {
        return "SaveInboxItemAction:[" + message.getInboxMsgId() + "]";
    }
}
