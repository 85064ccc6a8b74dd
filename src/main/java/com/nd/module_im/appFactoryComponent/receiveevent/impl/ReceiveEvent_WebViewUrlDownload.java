/*
 * Handles webViewUrlDownload. The "url" is queued with the system DownloadManager, and the id that
 * enqueue returns goes into the answer under "downloadId".
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * A download the web page starts ("url"): handed to the system download manager.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_WebViewUrlDownload extends AbstractReceiveEvent {

    public ReceiveEvent_WebViewUrlDownload() {
        super("im_web_url_download_event_name", "webViewUrlDownload", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String url = string(data, "url");
        if (TextUtils.isEmpty(url)) {
            return failure("no address");
        }
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // This answer is built before the queueing but is returned only if enqueue succeeds.
        MapScriptable result = result(true);
        try {
            result.put("downloadId", downloads.enqueue(new DownloadManager.Request(Uri.parse(url))));
        } catch (IllegalArgumentException e) {
            return failure("unsupported address");
        }
        return result;
    }
}
