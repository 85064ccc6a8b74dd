package com.nd.module_im.im.util;

import android.text.TextUtils;

import com.nd.module_im.search_v2.matcher.SearchEngine;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * Questions asked of a message or a conversation: its extensions, whether it was recalled, whether
 * a row shows its time, whether a conversation is an assistant's (its history is anchored by
 * time), whether a text can play an effect.
 */
public final class MessageUtils {

    /** The extension a row reads: the message's time shown above it ("true"), or none. */
    public static final String KEY_SHOW_TIME = "show_time";
    /** A row shows its time when the message before it is older than this. */
    public static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;
    private static final String CONTENT_TYPE_SYSTEM = "ntf/json";
    /** The recall flag of a message its sender recalled. */
    private static final int FLAG_RECALLED = 5;

    private MessageUtils() {
    }

    /** True when the message has a value for this local extension. */
    public static boolean hasKey(ISDPMessage message, String key) {
        // An empty value counts as no value.
        return message != null && !TextUtils.isEmpty(message.getExtraValue(key));
    }

    public static boolean isRecalledMessage(ISDPMessage message) {
        // Only the SDK's own message class carries the recall flag, so any other message is never
        // taken as recalled.
        return message instanceof SDPMessageImpl
                && ((SDPMessageImpl) message).getMessage().getRecallFlag() == FLAG_RECALLED;
    }

    /** System notices show no time of their own. */
    public static boolean isNoNeedShowTime(ISDPMessage message) {
        // A null message also shows no time.
        return message == null || CONTENT_TYPE_SYSTEM.equals(message.getContentType());
    }

    /**
     * Marks whether the message shows its time: when the last message that showed one is older
     * than {@link #SHOW_TIME_INTERVAL} (or there is none, 0). Returns the time the next message
     * compares with.
     */
    public static long setTimeExtraValue(ISDPMessage message, long previousTime) {
        // Strictly older: with the previous time at 1,000,000 ms, a message at 1,300,001 ms shows
        // its time, and one at 1,300,000 ms does not.
        boolean show = previousTime <= 0 || message.getTime() - previousTime > SHOW_TIME_INTERVAL;
        message.addExtValue(KEY_SHOW_TIME, String.valueOf(show), false);
        // The compared time moves only when a time is shown. Messages 4 minutes apart show a time
        // on every second message, 8 minutes apart.
        return show ? message.getTime() : previousTime;
    }

    /** A conversation with an assistant (agent): its history is found by time. */
    public static boolean isNewAgentConversation(String contactId, String conversationId) {
        // An empty id is not looked up, and a conversation the SDK does not have is no agent's.
        // The contactId is not read.
        IConversation conversation = TextUtils.isEmpty(conversationId) ? null
                : _IMManager.instance.getConversation(conversationId);
        return conversation != null && SearchEngine.isAgent(conversation.getChatterEntity());
    }

    /** A text message with text, not burnt after reading: one whose effect can play. */
    public static boolean isValidEffectTextMessage(ISDPMessage message) {
        return message instanceof ITextMessage && !message.isBurn()
                && !TextUtils.isEmpty(((ITextMessage) message).getText());
    }

    /**
     * A picture that is a smiley (an emotion sent as a picture). This IM sends smileys as text
     * codes, and its picture messages carry no smiley mark, so no message is one.
     */
    public static boolean isSmileyMessage(ISDPMessage message) {
        return false;
    }
}
