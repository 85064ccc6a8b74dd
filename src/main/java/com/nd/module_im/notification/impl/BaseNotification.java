package com.nd.module_im.notification.impl;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.sdp.android.im_adapter.notification.NotificationCompat;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * The notification of a received IM message: the app's name over the message's text
 * ({@link #getContent}); a tap opens {@link #getIntent}, by default the chat of the message's
 * conversation in the kind {@link #getChatClass} names. One notification a conversation: a newer
 * message's replaces the older one's.
 */
public abstract class BaseNotification {

    private static final String TAG = "BaseNotification";

    protected final ISDPMessage mMessage;

    protected BaseNotification(ISDPMessage msg) {
        mMessage = msg;
    }

    public ISDPMessage getMessage() {
        return mMessage;
    }

    /** The text of the notification. */
    protected abstract Observable<CharSequence> getContent(Context context);

    /** The kind of chat the notification's tap opens (ActivityUtil.getChatIntent). */
    protected abstract Class<?> getChatClass();

    /** The page the notification's tap opens: the chat of the message's conversation. */
    protected Observable<Intent> getIntent(final Context context) {
        // Deferred so the conversation is looked up on the io thread when the notification is
        // built, not when show is called.
        return Observable.defer(new Func0<Observable<Intent>>() {
            @Override
            public Observable<Intent> call() {
                IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
                // Without a local conversation, the sender's uri is used in place of the
                // chatter's.
                String contactUri = conversation == null ? mMessage.getSender() : conversation.getChatterURI();
                return Observable.just(ActivityUtil.getChatIntent(context, contactUri, mMessage.getConversationId(), null, getChatClass()));
            }
        });
    }

    /** The id the notification is posted under: one a conversation. */
    public int getNotificationId() {
        String conversationId = mMessage.getConversationId();
        // A null conversation id gives 0. Ids with equal hashes share one notification and one
        // PendingIntent request code.
        return conversationId == null ? 0 : conversationId.hashCode();
    }

    /** Builds the notification and posts it (off the main thread); a failure is only logged. */
    public void show(final Context context) {
        final Context app = context.getApplicationContext();
        // zip needs one text and one intent. If either completes empty, first() ends in an error,
        // which is only logged.
        Observable.zip(getContent(app), getIntent(app), new Func2<CharSequence, Intent, Notification>() {
            @Override
            public Notification call(CharSequence content, Intent intent) {
                return build(app, content, intent);
            }
        }).subscribeOn(Schedulers.io()).first().subscribe(new Action1<Notification>() {
            @Override
            public void call(Notification notification) {
                // Posting under the conversation's id replaces that conversation's earlier
                // notification.
                NotificationCompat.notifyDefault(app, getNotificationId(), notification);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.w(TAG, "no notification for message " + mMessage.getLocalMsgID() + ": " + throwable);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private Notification build(Context context, CharSequence content, Intent intent) {
        // The application context has no activity task, so starting an activity from it needs
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The per-conversation request code keeps conversations' intents apart, and
        // FLAG_UPDATE_CURRENT gives the tap the newest message's intent.
        PendingIntent tap = PendingIntent.getActivity(context, getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An app without an icon falls back to the platform's chat icon, because a notification
        // needs a small icon.
        int icon = context.getApplicationInfo().icon;
        return new Notification.Builder(context)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
    }
}
