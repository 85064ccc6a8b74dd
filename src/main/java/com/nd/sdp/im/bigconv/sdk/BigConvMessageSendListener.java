package com.nd.sdp.im.bigconv.sdk;

import android.support.annotation.Keep;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.callback.OnMessageSendListener;

/**
 * A message the user sent to a big conversation (type 6) takes its place in the conversation's
 * msgId order: once the server took it, its msgId counts as held locally, so filling the
 * conversation's gaps does not ask the history for it.
 */
@Keep
@Service(OnMessageSendListener.class)
public class BigConvMessageSendListener implements OnMessageSendListener {

    @Override
    public void onMessageSendSuccess(IMMessage message) {
        // Null messages, other types and messages without a positive msgId leave the record alone.
        if (message == null || message.getConversationType() != 6 || message.getMsgId() <= 0) {
            return;
        }
        // min and max are the same msgId, so this records a one-message segment.
        BigConvMessageCompleteManager.getInstance().onMessageReceived(message.getConversationId(),
                message.getTime(), message.getMsgId(), message.getMsgId());
    }

    @Override
    public void onMessageSendFailed(IMMessage message, int code) {
    }
}
