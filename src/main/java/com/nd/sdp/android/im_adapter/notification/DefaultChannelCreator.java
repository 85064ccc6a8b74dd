/*
 * Builds the notification channel the app falls back on, with its id derived from the package name
 * and its name taken from a string resource.
 */
package com.nd.sdp.android.im_adapter.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The app's default channel ("{package}_default"), of default importance, for notifications that
 * name no channel of their own.
 */
public class DefaultChannelCreator implements ChannelCreator {

    private final Context mContext;

    public DefaultChannelCreator(Context context) {
        mContext = context;
    }

    public String getChannelId() {
        // For example, the package "a.b" gives the id "a.b_default".
        return mContext.getPackageName() + "_default";
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public NotificationChannel create(String channelId) {
        // The id is used as given and is not checked against getChannelId; NotificationChannel
        // exists only from API 26, which the TargetApi mark declares.
        return new NotificationChannel(channelId,
                mContext.getString(R.string.im_adapter_android_o_default_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
    }
}
