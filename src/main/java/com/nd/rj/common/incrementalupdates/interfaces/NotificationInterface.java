package com.nd.rj.common.incrementalupdates.interfaces;

import android.app.Notification;
import android.content.Context;

/**
 * The notification that shows an update's progress.
 */
public interface NotificationInterface {

    void init(Context context, String title, int icon);

    void simpleUpdate(String msg, int msgID);

    void cancel(int msgID);

    /**
     * msgID names the notification to change, the same id that cancel takes.
     */
    void updateProgress(String msg, int msgID, long totalSize, long progress);

    /** @return the notification as it is now; null when its channel is switched off */
    Notification getNotification();
}
