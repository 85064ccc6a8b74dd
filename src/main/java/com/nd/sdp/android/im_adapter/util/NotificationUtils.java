/*
 * Returns the notification channel for a given id. When the id is missing, it first creates a
 * silent IMPORTANCE_NONE channel named from a string resource. An existing channel is returned as
 * is, without its settings being reapplied. When no NotificationManager is available, it returns
 * null without creating anything.
 */
package com.nd.sdp.android.im_adapter.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.nd.app.factory.gdzyxxtd.R;

public class NotificationUtils {

    public NotificationUtils() {
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel createDefaultChannel(String channelId, Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return null;
        }

        String channelName = context.getResources().getString(R.string.im_adapter_android_o_other_channel_name);
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel == null) {
            // IMPORTANCE_NONE, together with the settings below, makes posts on this channel
            // produce no sound, lights, vibration or badge.
            channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
        return channel;
    }
}
