/*
 * Produces display text for text/plain messages: getContent returns the message's own text for an
 * ITextMessage, and null for anything else.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 文本信息
 */
public class TextMessageSupplier extends BaseMessageContentSupplier {

    public TextMessageSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected CharSequence getContent(Context context, ISDPMessage msg) {
        return getTextContent(context, msg);
    }

    protected String getTextContent(Context context, ISDPMessage msg) {
        // instanceof is already false for null, so null and non-text messages both yield null, and
        // context is never used.
        return (msg != null && msg instanceof ITextMessage) ? ((ITextMessage) msg).getText() : null;
    }

    @NonNull
    @Override
    public String getContentType() {
        return "text/plain";
    }
}
