/*
 * Posts a Notification through the system NotificationManager. When CommonUtils.needAdapt(context)
 * is true, it first makes sure the target channel exists and then rebuilds the notification on
 * that channel before posting it. notifyDefault takes both the channel id and the creator from a
 * DefaultChannelCreator. The four-argument notify passes no creator, so a missing channel throws.
 * The five-argument notify does all the work, and nothing is posted when the system returns no
 * NotificationManager.
 */
package com.nd.sdp.android.im_adapter.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Icon;

import com.nd.sdp.android.im_adapter.util.CommonUtils;

public class NotificationCompat {

    public NotificationCompat() {
    }

    @SuppressLint("NewApi")
    public static void notifyDefault(Context context, int notificationId, Notification notification) {
        DefaultChannelCreator creator = new DefaultChannelCreator(context);
        // The creator supplies the id and, when that channel is missing, builds it, so this path
        // does not throw for a missing channel.
        notify(context, notificationId, notification, creator.getChannelId(), creator);
    }

    /**
     * 发送Notification
     *
     * @param context      上下文
     * @param id           notificationId
     * @param notification Notification
     * @param channelId    channelId
     */
    @SuppressLint("NewApi")
    public static void notify(Context context, int id, Notification notification, String channelId) {
        // With a null creator, the adapted path throws IllegalArgumentException if channelId has
        // no channel. On the other path channelId is ignored.
        notify(context, id, notification, channelId, null);
    }

    /**
     * 发送Notification
     *
     * @param context       上下文
     * @param id            notificationId
     * @param notification  Notification
     * @param channelId     channelId
     * @param channelFilter 用于channelId无效时创建channel User notification channel
     */
    @SuppressLint("NewApi")
    public static void notify(Context context, int id, Notification notification, String channelId, ChannelCreator channelFilter) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (CommonUtils.needAdapt(context)) {
                // A lookup miss returns null. That is how an id with no registered channel is
                // detected.
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                //检测channelId是否有效
                if (channel == null) {
                    if (channelFilter == null) {
                        throw new IllegalArgumentException("channelId is not valid");
                    }
                    // The creator may return null. The notification is then dropped at the check
                    // below and nothing is registered.
                    channel = channelFilter.create(channelId);
                    if (channel != null) {
                        notificationManager.createNotificationChannel(channel);
                    }
                }
                // A channel with IMPORTANCE_NONE would show nothing, so the method returns without
                // posting and without throwing.
                if (channel == null || channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return;
                }
                //将old notification构造为新的Notification
                Notification.Builder builder = new Notification.Builder(context, channelId);
                // The extras bundle is where the framework keeps standard fields such as title and
                // text, so copying it carries the visible content across.
                builder.setExtras(notification.extras);
                if (notification.contentIntent != null) {
                    builder.setContentIntent(notification.contentIntent);
                }
                if (notification.deleteIntent != null) {
                    builder.setDeleteIntent(notification.deleteIntent);
                }
                if (notification.actions != null) {
                    builder.setActions(notification.actions);
                }
                // when, color and number are copied only when they are positive or nonzero, so
                // unset values do not override the builder's own defaults.
                if (notification.when > 0) {
                    builder.setWhen(notification.when);
                }
                if (notification.color != 0) {
                    builder.setColor(notification.color);
                }
                if (notification.getSmallIcon() != null) {
                    builder.setSmallIcon(notification.getSmallIcon());
                }
                if (notification.largeIcon != null) {
                    // The legacy largeIcon field is a Bitmap, while this setLargeIcon takes an
                    // Icon, so it is wrapped first.
                    Icon largeIcon = Icon.createWithBitmap(notification.largeIcon);
                    builder.setLargeIcon(largeIcon);
                }
                if (notification.number > 0) {
                    builder.setNumber(notification.number);
                }
                // The custom views are copied even when null. Null simply leaves the standard
                // layout in use.
                builder.setCustomContentView(notification.contentView);
                builder.setCustomBigContentView(notification.bigContentView);
                builder.setCustomHeadsUpContentView(notification.headsUpContentView);
                // The high-priority flag comes back with the flags restored below.
                builder.setFullScreenIntent(notification.fullScreenIntent, false);
                builder.setCategory(notification.category);
                builder.setVisibility(notification.visibility);
                builder.setGroup(notification.getGroup());
                builder.setTicker(notification.tickerText);
                Notification oldNotification = notification;
                // build() produces a new object, so notification now refers to the copy, and
                // oldNotification keeps the source.
                notification = builder.build();
                // Overwrites the flags the builder computed with the caller's flags, so flags such
                // as ongoing or auto-cancel set on the original survive.
                notification.flags = oldNotification.flags;
            }
            // On the path without adaptation, the caller's Notification object is posted
            // unchanged.
            notificationManager.notify(id, notification);
        }
    }
}
