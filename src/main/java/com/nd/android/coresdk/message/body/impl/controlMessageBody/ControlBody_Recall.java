/*
 * Handles a control message that recalls an earlier message. It reads the target's timestamp from
 * the JSON content and looks that message up in the control message's own conversation. It marks
 * the message recalled, then notifies listeners. A missing message, an already-recalled message or
 * a missing conversation each ends processing early. After marking, the conversation is told
 * first, then the save is queued, the search entry is removed and the dispatcher is told. JSON
 * parse failures are only logged, and every path returns FINISH.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.dbAction.impl.SaveMessageAction;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.consumer.MessageProcessorFactory;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.db.MessageSearchDb;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_Recall extends ControlBody {
    private static final long serialVersionUID = 7530437070972121646L;

    public ControlBody_Recall() {
        mControlType = "RECALL_MESSAGE";
        // Boolean.FALSE unboxes to false, so this body never runs; it only keeps a reference to
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        try {
            JSONObject jsonContent = new JSONObject(mContent);
            // optLong yields 0 when "msg_time" is absent, so the lookup then searches for time 0
            // rather than failing.
            long msgTime = jsonContent.optLong("msg_time");
            String conversationId = message.getConversationId();
            IMMessage recalledMsg = MessageDbOperator.getMessageByTime(conversationId, msgTime);
            if (null == recalledMsg) {
                // 要撤回的消息被删除
                return ProcessorResult.FINISH;
            }
            // Both 2 and 5 count as already recalled, and 5 is the value written below, so a
            // repeated recall control message changes nothing.
            if (recalledMsg.getRecallFlag() == 2 || recalledMsg.getRecallFlag() == 5) {
                // msg has already been recalled
                return ProcessorResult.FINISH;
            }
            final IMConversationImpl conversation = (IMConversationImpl) Instance.get(ConversationManager.class)
                    .getConversation(conversationId);
            if(conversation == null) {
                //会话已被删除
                return ProcessorResult.FINISH;
            }
            // mark as recalled; saving is queued through SaveMessageAction
            recalledMsg.setRecallFlag(5);

            // optString returns an empty string when the key is missing, which the isEmpty check
            // skips, so no recaller extension is added.
            String uid = jsonContent.optString("recaller_uid");
            if (!TextUtils.isEmpty(uid)) {
                MessageExtDelayed uidDelayed = new MessageExtDelayed("recaller_uid", uid);
                recalledMsg.addExt(uidDelayed);
            }
            //激发会话事件 -- 接口提供者
            conversation.onMessageRecalled(recalledMsg);
            // The save is queued through the processor factory against the incoming control
            // message instead of being written here directly.
            MessageProcessorFactory.getInstance().addAction(message, new SaveMessageAction(recalledMsg));
            // Dropping the local message ID from the search database keeps recalled content out of
            // search results.
            MessageSearchDb.delete(recalledMsg.getLocalMsgID());
            //激发消息接口事件 -- 接口使用者
            MessageDispatcher.instance.onMessageRecalled(recalledMsg);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ProcessorResult.FINISH;
    }

}
