package com.nd.module_im.im.chatImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the pictures of a conversation.
 */
public final class ChatImageListUtil {

    private ChatImageListUtil() {
    }

    /** The pictures of a group conversation, from this position on. */
    public static void startChatImageListGroup(Context context, String conversationId, int start) {
        Intent intent = new Intent(context, ChatImageListActivity.class);
        intent.putExtra(ChatImageListActivity.KEY_CONVERSATION_ID, conversationId);
        intent.putExtra(ChatImageListActivity.KEY_START, start);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK. An Activity keeps the viewer in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
