/*
 * Broadcast receiver that registers itself through DownloadServiceProvider for the event
 * broadcasts of the service type DownloadManager reports, and passes the extras of each download
 * event to the callback. Call registerDownloadEvent before events are wanted and
 * unregisterDownloadEvent with the same context when done. The mRegistered flag makes repeated
 * calls of either one do nothing.
 */
package com.nd.sdp.ele.android.download.core.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.core.service.proxy.DownloadServiceProvider;

/**
 * Hands the download events a screen registers for to its callback.
 */
public class DownloadEventReceiver extends BroadcastReceiver {

    private final OnDownloadEventCallback mCallback;
    /**
     * True only after a register call succeeded, so a failed registration is tried again on the
     * next call and unregister is skipped.
     */
    private boolean mRegistered;

    public DownloadEventReceiver(OnDownloadEventCallback callback) {
        mCallback = callback;
    }

    public void registerDownloadEvent(Context context) {
        if (!mRegistered) {
            mRegistered = DownloadServiceProvider.registerDownloadEventReceiver(
                    DownloadManager.getInstance().getServiceType(), context, this);
        }
    }

    public void unregisterDownloadEvent(Context context) {
        if (mRegistered) {
            DownloadServiceProvider.unregisterDownloadEventReceiver(
                    DownloadManager.getInstance().getServiceType(), context, this);
            mRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents that are not download events, or that carry no extras, are dropped without
        // calling back.
        if (EventDispatcher.isDownloadEvent(context, intent) && intent.getExtras() != null) {
            mCallback.onDownloadEvent(intent.getExtras());
        }
    }
}
