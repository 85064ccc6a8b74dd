package com.nd.module_im.im.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.search_v2.matcher.SearchEngine;

import nd.sdp.android.im.core.noDisturb.NoDisturb;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * What the IM SDK's settings say of a conversation.
 */
public final class ConversationUtils {

    private ConversationUtils() {
    }

    /** Whether the conversation is set to no-disturb; false while the IM has no such setting. */
    public static boolean isNoDisturb(String conversationId) {
        // The IM may have no no-disturb business; then every conversation reads as disturbable.
        NoDisturb noDisturb = _IMManager.instance.getBusiness(NoDisturb.class);
        return noDisturb != null && noDisturb.isNoDisturb(conversationId);
    }

    /** Whether the conversation is with customer service (an agent) and set to no-disturb. */
    public static boolean isAgentAndDisturb(IConversation conversation) {
        return SearchEngine.isAgent(conversation.getChatterEntity()) && isNoDisturb(conversation.getConversationId());
    }

    /** When the conversation was pinned to the top of the recent list; 0 when it is not pinned. */
    public static long getTopTime(IConversation conversation) {
        // Kept in this app's private preferences, keyed by conversation id. An absent key means
        // not pinned, so 0.
        return topTimes().getLong(conversation.getConversationId(), 0);
    }

    /** Pins the conversation to the top (from now) or unpins it. */
    public static void switchTopTime(IConversation conversation, boolean top) {
        SharedPreferences.Editor editor = topTimes().edit();
        if (top) {
            // Stores the time of pinning, which getTopTime returns; pinning again moves it to now.
            editor.putLong(conversation.getConversationId(), System.currentTimeMillis());
        } else {
            editor.remove(conversation.getConversationId());
        }
        // apply writes to disk in the background, but the in-memory values change at once, so
        // getTopTime sees the change straight away.
        editor.apply();
    }

    private static SharedPreferences topTimes() {
        // Reads and writes must use this same file name, or pins are lost.
        return IMGlobalVariable.getContext().getSharedPreferences("im_conversation_top_time", Context.MODE_PRIVATE);
    }
}
