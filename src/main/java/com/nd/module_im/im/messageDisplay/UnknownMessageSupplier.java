/*
 * Shows every message of the unknown content type as one fixed, localized placeholder from the
 * im_chat_unknown_message string resource, whatever the message holds.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 其他类型消息
 */
public class UnknownMessageSupplier extends BaseMessageContentSupplier {

    public UnknownMessageSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected CharSequence getContent(Context context, ISDPMessage msg) {
        // msg is never read, so even a null message gets the placeholder; context must not be null
        // or this call throws.
        return context.getString(R.string.im_chat_unknown_message);
    }


    @NonNull
    @Override
    public String getContentType() {
        return "unknown";
    }


}
