/*
 * Applies a flag change carried in a control message to a stored message. The payload's conv_id
 * and msg_time locate the target, and updated_msg_flag is written to it and saved directly. The
 * conversation and then the dispatcher are notified with the old and new flags. A missing message
 * or conversation is reported through ErrorUtils and ends with FINISH, and JSON errors are only
 * logged. The old flag comes from the payload's input_msg_flag, not from the stored message.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.common.tools.ErrorUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_UpdateFlag extends ControlBody {
    private static final long serialVersionUID = 7530437070972121646L;

    public ControlBody_UpdateFlag() {
        mControlType = "RECALL_MESSAGE";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        try {
            JSONObject jsonContent = new JSONObject(mContent);
            long msgTime = jsonContent.optLong("msg_time");
            // Unlike a recall, the conversation ID is read from the payload rather than from the
            // control message itself.
            String conversationId = jsonContent.optString("conv_id");
            IMMessage imMessage = MessageDbOperator.getMessageByTime(conversationId, msgTime);
            if (null == imMessage) {
                //被操作的消息被删除
                ErrorUtils.uploadError("update flag", 0, "can't find message when update flag:convid=" + conversationId
                    + ",flag=" + msgTime);
                return ProcessorResult.FINISH;
            }
            final IMConversationImpl conversation = (IMConversationImpl) Instance.get(ConversationManager.class).getConversation(conversationId);
            if ( conversation == null) {
                ErrorUtils.uploadError("update flag", 0, "can't find conversation when update flag:convid=" + conversationId
                    + ",flag=" + msgTime);
                //会话已被删除
                return ProcessorResult.FINISH;
            }
            // optInt yields 0 for an absent key, so a payload without updated_msg_flag sets the
            // flag to 0.
            int flag = jsonContent.optInt("updated_msg_flag");
            int oldFlag = jsonContent.optInt("input_msg_flag");
            imMessage.setFlag(flag);
            //控制消息不入库，这里入库
            MessageDbOperator.saveOrUpdate(imMessage);
            //激发会话 -- 接口提供者
            conversation.onMessageFlagUpdate(imMessage, oldFlag, flag, null);
            //激发消息 -- 接口使用者
            MessageDispatcher.instance.onMessageFlagUpdate(imMessage, oldFlag, flag, null);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ProcessorResult.FINISH;
    }

}
