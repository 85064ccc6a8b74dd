package com.nd.android.coresdk.message.impl.filter;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessageFilter;
import com.nd.android.coresdk.message.pool.SendingMessagePool;

/**
 * A message this device is sending that comes back from the server (same sequence number as one
 * in the sending pool) is not received again: the send's confirmation updates the local copy.
 */
class SelfOnlineMessageFilter implements IMessageFilter {

    @Override
    public boolean isValid(IMMessage message) {
        // Only the user's own messages with a sequence above 0 are checked, so another sender's
        // message with the same sequence passes.
        return !(message.isFromSelf() && message.getMsgSeq() > 0
                && SendingMessagePool.getInstance().getSeq(message.getMsgSeq()) != null);
    }
}
