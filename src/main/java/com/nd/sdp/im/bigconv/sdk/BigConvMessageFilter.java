package com.nd.sdp.im.bigconv.sdk;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.ChatLog;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessageFilter;
import com.nd.sdp.android.serviceloader.annotation.Service;

import nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize.GroupConversationSynchronize;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * A big conversation's message (type 6) that no conversation or group of the user's takes goes no
 * further, and is acknowledged (the big conversation receiver would drop it unacknowledged, and
 * the server would push it again): its conversation is not kept, the group list is synchronized
 * and holds no group of that conversation. While the list is still being synchronized the message
 * passes (the receiver holds it until the group is known).
 */
@Keep
@Service(IMessageFilter.class)
public class BigConvMessageFilter implements IMessageFilter {

    @Override
    public boolean isValid(IMMessage message) {
        // The message passes when any of these holds: it is not type 6, its conversation is kept
        // locally, groups are still synchronizing, or one of the user's groups has this
        // conversation. Only when all fail is it stopped, by returning false.
        if (message.getConversationType() != 6
                || Instance.get(ConversationManager.class).getConversation(message.getConversationId()) != null
                || !Instance.get(GroupConversationSynchronize.class).isSynchronizeFinished()
                || MyGroups.getInstance().getGroupByConversationId(message.getConversationId()) != null) {
            return true;
        }
        ChatLog.d("BIG_CONVERSATION", "message of no group of the user:" + message.getConversationId()
                + ",msgId=" + message.getMsgId());
        return false;
    }
}
