/*
 * A queued database action that saves a received message and can absorb another save action for a
 * message that replaces it. combine() decides which of the two messages survives and may move the
 * hidden message's time and id onto it. execute() then writes whichever message the action holds
 * at that moment.
 */
package com.nd.android.coresdk.dbAction.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.dbAction.interfaceDeclare.IDbAction;
import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

public class SaveMessageAction implements IDbAction {

    private IMMessage message;

    public SaveMessageAction(IMMessage message) {
        this.message = message;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void execute() throws DbException {
        MessageDbOperator.saveMessageOnReceived(message);
    }

    @Override
    public void combine(IDbAction action) {
        // Merging happens only when the other action is a SaveMessageAction whose message has a
        // non-empty replace id; otherwise this action is unchanged.
        if (action instanceof SaveMessageAction) {
            IMMessage that = ((SaveMessageAction) action).message;
            Log.d("MessageCompleteManagerP", "combine: this="+this+",that="+action);
            if (!TextUtils.isEmpty(that.getReplaceId())) {
                IMMessage show;
                IMMessage hide;
                // The newer message is the one shown. With times 200 for that and 100 for this,
                // that is shown. On equal times, this action's message is kept.
                if ((that).getTime() > (message).getTime()) {
                    show = that;
                    hide = message;
                } else {
                    show = message;
                    hide = that;
                }
                boolean replaceTime = false;
                // replaceTime becomes true only when the hidden message has a BoxMessageBody whose
                // isNeedReplaceTime() returns false.
                if (hide.getBody() instanceof BoxMessageBody) {
                    replaceTime = !((BoxMessageBody) hide.getBody()).isNeedReplaceTime();
                }

                // The shown message takes the hidden message's time and msg id, so it keeps the
                // position of the message it replaces.
                if (replaceTime) {
                    show.setTime(hide.getTime());
                    show.setMsgId(hide.getMsgId());
                }
                // This action now saves the chosen message, and the other message is not written
                // by this action.
                message = show;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SaveMessageAction that = (SaveMessageAction) obj;

        boolean equal = message.equals(that.message);
        if (!equal) {
            // As a fallback, two different messages still match when this message has a non-empty
            // replace id equal to the other's. This is what lets a replacing message meet the
            // action it should combine with.
            equal = !TextUtils.isEmpty(message.getReplaceId()) &&
                    message.getReplaceId().equals(that.message.getReplaceId());
        }
        return equal;

    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }

    @Override
    public String toString() {
        return "SaveMessageAction{" +
                "replaceId =" + message.getReplaceId() +
                ",inboxId = " + message.getInboxMsgId() +
                '}';
    }
}
