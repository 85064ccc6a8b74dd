package com.nd.module_im.im.util;

import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The kind of chat row a message is shown in: voice messages get a voice row, every other
 * message a text row (showing its text, or what its content supplier says of it); each kind
 * comes as received (avatar left) and sent (avatar right).
 */
public final class MessageTypeUtils {

    public static final int TYPE_TEXT_RECEIVE = 0;
    public static final int TYPE_TEXT_SEND = 1;
    public static final int TYPE_AUDIO_RECEIVE = 2;
    public static final int TYPE_AUDIO_SEND = 3;

    private MessageTypeUtils() {
    }

    /** The list's view type of the message's row. */
    public static int getViewType(ISDPMessage message) {
        // a recalled voice is a text row saying it was recalled
        int type = message instanceof IAudioMessage && !MessageUtils.isRecalledMessage(message) ? TYPE_AUDIO_RECEIVE : TYPE_TEXT_RECEIVE;
        // Each send type is its receive type plus one, so the constants must stay paired in this
        // order: a sent voice is 2 + 1 = 3.
        return isSend(message) ? type + 1 : type;
    }

    /** The row kind of a view type; an unknown view type gets a received text row. */
    public static int getChatItemType(int viewType) {
        // View types 0 to 3 pass as they are.
        return viewType >= TYPE_TEXT_RECEIVE && viewType <= TYPE_AUDIO_SEND ? viewType : TYPE_TEXT_RECEIVE;
    }

    public static boolean isSendType(int chatItemType) {
        return chatItemType == TYPE_TEXT_SEND || chatItemType == TYPE_AUDIO_SEND;
    }

    /** A message this user sent: its sender is the user, or not set yet (not sent). */
    public static boolean isSend(ISDPMessage message) {
        String sender = message.getSender();
        // An empty sender counts as sent, so a message not sent yet shows on the sending side.
        return TextUtils.isEmpty(sender) || sender.equals(IMSDKGlobalVariable.getCurrentUri());
    }
}
