package com.nd.module_im.notification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.notification.impl.BaseNotification;
import com.nd.module_im.notification.impl.BurnMsgGroupNotification;
import com.nd.module_im.notification.impl.MsgNotification;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Posts the notification of each IM message received (started by the IM component): a
 * burn-after-reading message of a group gets a BurnMsgGroupNotification (its text never shown),
 * any other a MsgNotification. The user's own messages (sent from another device) and the
 * messages of a no-disturb conversation get none.
 */
public enum MessageNotificationManager {
    INSTANCE;

    private static final String TAG = "MessageNotification";

    private Subscription mReceived;

    /** Posts the notifications of the messages received from now on (a second start replaces the first). */
    public synchronized void start(Context context) {
        // A second start drops the earlier subscription first, so each message is notified only
        // once.
        stop();
        // The application context is kept, so the subscription holds no page's context.
        final Context app = context.getApplicationContext();
        mReceived = _IMManager.instance.getMsgReceived().subscribe(new Action1<ISDPMessage>() {
            @Override
            public void call(ISDPMessage message) {
                // A failure with one message is caught and logged here, so it never reaches the
                // stream and later messages are still notified.
                try {
                    BaseNotification notification = create(message);
                    if (notification != null) {
                        notification.show(app);
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "no notification for a received message: " + e);
                }
            }
        });
    }

    /**
     * Does nothing when not started. After it runs, no message is notified until start is called
     * again.
     */
    public synchronized void stop() {
        if (mReceived != null) {
            mReceived.unsubscribe();
            mReceived = null;
        }
    }

    /** The notification of a received message; null when it gets none. */
    public BaseNotification create(ISDPMessage message) {
        // A sender equal to the signed-in user's uri marks the user's own message, sent from
        // another device.
        if (message == null || TextUtils.equals(message.getSender(), IMSDKGlobalVariable.getCurrentUri())
                || ConversationUtils.isNoDisturb(message.getConversationId())) {
            return null;
        }
        // Only a group's burn message gets the burn notification; a one-to-one burn message gets
        // the ordinary one.
        if (message.isBurn() && message.getEntityGroupType() == EntityGroupType.GROUP) {
            return new BurnMsgGroupNotification(message);
        }
        return new MsgNotification(message);
    }
}
