package com.nd.android.coresdk.message.body.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * The body of a message that could not be decoded: it carries nothing, and is only acknowledged.
 */
public class EmptyBody implements IMessageBody {
    private static final long serialVersionUID = 1L;

    @Override
    public String getContentType() {
        // All three values are empty, so nothing of this body is shown or searched.
        return "";
    }

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public String getSearchText() {
        return "";
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        // FINISH ends the handling here, so the message is acknowledged and goes no further.
        return ProcessorResult.FINISH;
    }
}
