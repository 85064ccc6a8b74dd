/*
 * Posts and cancels notifications through the system notification service. Posting goes through
 * NotificationCompat.notify with the channel id "downloader" and a creator object. When asked,
 * that creator returns the existing "downloader" channel, or first creates it with default
 * importance and no sound, lights or vibration.
 */
package com.nd.android.sdp.dm.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.im_adapter.notification.ChannelCreator;
import com.nd.sdp.android.im_adapter.notification.NotificationCompat;
import com.nd.sdp.imapp.fix.Hack;

public class NotificationUtils2 {
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, and then the cancel is skipped without any error.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    @SuppressLint("NewApi")
    public static void showNotification(Context context, int notificationId, Notification
            notification) {
        NotificationCompat.notify(context, notificationId, notification, "downloader", new
                DownloaderChannelCreator(context));
    }

    private static class DownloaderChannelCreator implements ChannelCreator {

        private Context context;

        DownloaderChannelCreator(Context context) {
            this.context = context;
            // Boolean.FALSE unboxes to false, so the print never runs.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public NotificationChannel create(String s) {
            return buildChannel(context);
        }

        @SuppressLint("NewApi")
        private static NotificationChannel buildChannel(Context context) {
            NotificationManager systemNotificateManager = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            // With no notification manager the creator returns null instead of a channel.
            if (systemNotificateManager == null) {
                return null;
            }
            // The lookup comes first, so an existing channel is returned as it is and the settings
            // below apply only when the channel is first created.
            NotificationChannel channel = systemNotificateManager.getNotificationChannel("downloader");
            if (channel == null) {
                String channelName = context.getResources().getString(R.string.downloadmanager_channel_name);
                channel = new NotificationChannel("downloader", channelName, NotificationManager.IMPORTANCE_DEFAULT);
                // A null sound URI with null audio attributes turns the channel's sound off.
                channel.setSound(null, null); // no sound
                channel.enableLights(false);
                channel.enableVibration(false); // no sound or vibrate
                systemNotificateManager.createNotificationChannel(channel);
            }
            return channel;
        }
    }
}
