/*
 * Shows video/xml messages as a fixed, localized label from the im_chat_video_message resource
 * rather than any part of the video's own data.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

/**
 * 视频
 */
public class VideoMessageSupplier extends BaseMessageContentSupplier {

    public VideoMessageSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected CharSequence getContent(Context context, ISDPMessage msg) {
        return getVideoContent(context, msg);
    }

    protected String getVideoContent(Context context, ISDPMessage msg) {
        // Only IVideoMessage instances get the label. Null or other message types return null, and
        // in that case context is never dereferenced, so it may then be null.
        return (msg != null && msg instanceof IVideoMessage) ? context.getString(R.string.im_chat_video_message) : null;
    }


    @NonNull
    @Override
    public String getContentType() {
        return "video/xml";
    }
}
