/*
 * Wraps plain text as a message body whose content and search text are the same string.
 */
package com.nd.android.coresdk.message.body.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Body of a plain text message; the text is its content and what the search indexes.
 */
public class TextMessageBody implements IMessageBody {
    private static final long serialVersionUID = 1L;

    public static final String CONTENT_TYPE = "text/plain";

    private final String text;

    public TextMessageBody(String text) {
        // Null becomes empty, so getContent and getSearchText never return null.
        this.text = text == null ? "" : text;
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public String getContent() {
        return text;
    }

    @Override
    public String getSearchText() {
        return text;
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        // Nothing is done on arrival; the message goes on to further handling.
        return ProcessorResult.CONTINUE;
    }
}
