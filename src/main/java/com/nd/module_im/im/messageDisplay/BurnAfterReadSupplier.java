package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A burn-after-reading message: its content is never shown outside its chat, only that it is one.
 */
public abstract class BurnAfterReadSupplier extends BaseMessageContentSupplier {

    @Override
    protected CharSequence getContent(Context context, ISDPMessage msg) {
        // Every message gets the same fixed text, so its content never reaches the lists or
        // notifications.
        return context.getString(R.string.im_chat_burn_message);
    }
}
