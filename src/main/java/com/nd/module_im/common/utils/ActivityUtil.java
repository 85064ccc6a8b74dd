package com.nd.module_im.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.module_im.im.activity.ChatActivity;

/**
 * Opens the IM screens from the IM pages and lists.
 */
public final class ActivityUtil {

    /** The extra naming the kind of chat (getChatIntent). */
    public static final String KEY_CHAT_FRAGMENT = "chatFragment";

    private ActivityUtil() {
    }

    /** The progress dialog (the one given, else a new one) of the activity with this title and message; not shown yet. */
    public static ProgressDialog showProgressDialog(Activity activity, ProgressDialog dialog, String title, String message) {
        // A given dialog is reused and set again; otherwise a new one is made for the activity.
        ProgressDialog progress = dialog != null ? dialog : new ProgressDialog(activity);
        progress.setTitle(title);
        progress.setMessage(message);
        // Back does not dismiss it; the caller has to.
        progress.setCancelable(false);
        return progress;
    }

    /** Hides the soft keyboard of the activity's focused window. */
    public static void hideSoftInput(Activity activity) {
        // The decor view's window token stands for the activity's window; a null activity does
        // nothing.
        View focus = activity == null ? null : activity.getWindow().getDecorView();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Opens the chat with a user or a group.
     *
     * @param contactUri the user's uid or the group's gid
     * @param convId     the conversation id when known (empty or null: found by the contact)
     * @param title      the chat's title (empty: the contact)
     * @param isGroup    true for a group chat
     */
    public static void goChatActivity(Context context, String contactUri, String convId, String title, boolean isGroup) {
        if (context == null) {
            return;
        }
        Intent intent = ChatActivity.getIntent(context, contactUri, convId, title, isGroup);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity;
        // without it Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The intent of the chat with a contact that has a chat of its own kind (e.g. an official
     * account's); the chat page shows every kind.
     *
     * @param chatFragment the kind of chat, e.g. ChatFragment_Psp
     */
    public static Intent getChatIntent(Context context, String contactUri, String convId, String title, Class<?> chatFragment) {
        // Never opened as a group chat; the kind of chat comes only from the extra.
        Intent intent = ChatActivity.getIntent(context, contactUri, convId, title, false);
        // The class goes by its name; chatFragment must not be null.
        intent.putExtra(KEY_CHAT_FRAGMENT, chatFragment.getName());
        return intent;
    }
}
