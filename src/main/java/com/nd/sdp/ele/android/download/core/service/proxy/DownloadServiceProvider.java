package com.nd.sdp.ele.android.download.core.service.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.nd.sdp.ele.android.download.core.base.Events;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.DownloadService;
import com.nd.sdp.ele.android.download.core.service.ServiceType;

/**
 * Joins the app to the download service of a service type: the intent that binds it, the proxy
 * over its binder, and the broadcasts its events travel in (kept to the app's package).
 */
public final class DownloadServiceProvider {

    private static final String TAG = "DownloadServiceProvider";

    private DownloadServiceProvider() {
    }

    public static Intent provideBindConnectionIntent(ServiceType serviceType, Context context) {
        // The type travels as its name in the extra.
        return new Intent(context, DownloadService.class).putExtra(DownloadService.EXTRA_SERVICE_TYPE, serviceType.name());
    }

    /** The service behind the binder, or null when the binder is not the download service's. */
    public static IDownloadServiceProxy provideDownloadServiceProxy(ServiceType serviceType, IBinder service) {
        // Only a DownloadService.ServiceBinder gives a proxy. A binder from another process
        // arrives as a platform proxy and gets null here, so callers must handle null.
        if (service instanceof DownloadService.ServiceBinder) {
            return ((DownloadService.ServiceBinder) service).getService();
        }
        Logger.getLogger().warn(TAG, "unknown binder for " + serviceType + ": " + service);
        return null;
    }

    public static boolean registerDownloadEventReceiver(ServiceType serviceType, Context context,
                                                        BroadcastReceiver receiver) {
        try {
            // RECEIVER_NOT_EXPORTED lets only broadcasts from this app and the system reach the
            // receiver. A failure is logged and returned as false, not thrown.
            context.registerReceiver(receiver, new IntentFilter(Events.ACTION_FILTER), Context.RECEIVER_NOT_EXPORTED);
            return true;
        } catch (RuntimeException e) {
            Logger.getLogger().error(TAG, "registerReceiver: " + e);
            return false;
        }
    }

    public static void unregisterDownloadEventReceiver(ServiceType serviceType, Context context,
                                                       BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // That is only logged, so a second call does nothing more.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.getLogger().warn(TAG, "unregisterReceiver: " + e);
        }
    }

    public static void sendBroadcast(ServiceType serviceType, Context context, Intent intent) {
        // Limiting the broadcast to this package keeps other apps from receiving the events. It
        // changes the caller's intent.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
