package com.nd.sdp.android.im_adapter.notification;

import android.app.NotificationChannel;

/**
 * Makes the channel a notification is posted to when the system does not have it yet.
 */
public interface ChannelCreator {

    /**
     * @param channelId the channel asked for
     * @return the channel to create, or null to drop the notification
     */
    NotificationChannel create(String channelId);
}
