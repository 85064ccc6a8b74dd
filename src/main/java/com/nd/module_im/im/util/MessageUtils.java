package com.nd.module_im.im.util;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Questions asked of a message.
 */
public final class MessageUtils {

    /** The recall flag of a message its sender recalled. */
    private static final int FLAG_RECALLED = 5;

    private MessageUtils() {
    }

    /** True when the message has a value for this local extension. */
    public static boolean hasKey(ISDPMessage message, String key) {
        return message != null && !TextUtils.isEmpty(message.getExtraValue(key));
    }

    public static boolean isRecalledMessage(ISDPMessage message) {
        return message instanceof SDPMessageImpl
                && ((SDPMessageImpl) message).getMessage().getRecallFlag() == FLAG_RECALLED;
    }
}
