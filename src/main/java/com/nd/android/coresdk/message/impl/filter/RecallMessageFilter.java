package com.nd.android.coresdk.message.impl.filter;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessageFilter;

/**
 * A message its sender recalled before this device received it (recall flag 5) is not shown.
 */
class RecallMessageFilter implements IMessageFilter {

    static final int FLAG_RECALLED = 5;

    @Override
    public boolean isValid(IMMessage message) {
        return message.getRecallFlag() != FLAG_RECALLED;
    }
}
