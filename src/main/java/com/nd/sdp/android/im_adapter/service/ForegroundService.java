/*
 * Relays a service start through a foreground service on Android O and later. start() packs the
 * target intent's extras, action, component and data into one Bundle and launches this service
 * with startForegroundService. onCreate then moves the service to the foreground with a
 * notification on a per-package channel. onStartCommand rebuilds the target intent from that
 * Bundle and passes it to startService. Below O, start() does nothing.
 */
package com.nd.sdp.android.im_adapter.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.nd.sdp.android.im_adapter.util.NotificationUtils;

public class ForegroundService extends Service {

    /**
     * These keys carry the target's action, component and data inside the extras. A caller extra
     * that uses the same key is overwritten in getExtrasFromIntent.
     */
    private static final String KEY_ACTION = "serviceAction";
    private static final String KEY_COMPONENT = "serviceComponent";
    private static final String KEY_DATA = "serviceData";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        String channelId = getPackageName() + "_ForegroundService";
        // Creates the channel with IMPORTANCE_NONE if it is missing, so the id exists before the
        // builder uses it.
        NotificationUtils.createDefaultChannel(channelId, this);
        Notification notification = new Notification.Builder(this, channelId)
                .build();
        // The platform requires startForeground soon after startForegroundService, which is why it
        // runs in onCreate. The id comes from the channel name, so it is the same on every start
        // within a package.
        startForeground(Math.abs(channelId.hashCode()), notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without extras, for example a restart, starts nothing.
        if (intent != null && intent.getExtras() != null) {
            try {
                Bundle extras = intent.getExtras();
                Intent nextService = getIntentFromExtras(extras);
                // Any failure while rebuilding or starting the target, such as an unresolvable
                // component, is printed and swallowed.
                startService(nextService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.O)
    static void start(Context context, Intent nextService) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(context, ForegroundService.class);
            Bundle extras = getExtrasFromIntent(nextService);
            intent.putExtras(extras);
            context.startForegroundService(intent);
        }
    }

    private static Intent getIntentFromExtras(Bundle extras) {
        Intent intent = new Intent();
        // The returned intent also keeps the three marker keys among its extras, because the whole
        // Bundle is copied.
        intent.putExtras(extras);
        String action = extras.getString(KEY_ACTION);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        ComponentName componentName = extras.getParcelable(KEY_COMPONENT);
        if (componentName != null) {
            intent.setComponent(componentName);
        }
        Uri uri = extras.getParcelable(KEY_DATA);
        if (uri != null) {
            intent.setData(uri);
        }
        return intent;
    }

    private static Bundle getExtrasFromIntent(Intent intent) {
        Bundle extras = new Bundle();
        Bundle intentExtras = intent.getExtras();
        String action = intent.getAction();
        ComponentName componentName = intent.getComponent();
        Uri uri = intent.getData();
        if (intentExtras != null) {
            // Caller extras are copied first, so the three marker keys written after them take
            // precedence.
            extras.putAll(intentExtras);
        }
        if (!TextUtils.isEmpty(action)) {
            extras.putString(KEY_ACTION, action);
        }
        if (componentName != null) {
            extras.putParcelable(KEY_COMPONENT, componentName);
        }
        if (uri != null) {
            extras.putParcelable(KEY_DATA, uri);
        }
        return extras;
    }
}
