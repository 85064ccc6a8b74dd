package com.nd.smartcan.appfactory.script.webkit.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Downloads the files web pages offer (a download link in a page) with the system download
 * manager, into the public Download folder; when the download manager is not available, the link
 * is handed to another app (a browser).
 */
public final class HttpDownloadUtil {

    private static final String TAG = "HttpDownloadUtil";

    private HttpDownloadUtil() {
    }

    /**
     * @return the download id, or -1 when the link was handed to another app or nothing was done
     */
    public static long download(Context context, String url, String contentDisposition, String mimetype) {
        if (context == null || TextUtils.isEmpty(url)) {
            Logger.w(TAG, "download: context or url is empty");
            return -1;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Only http and https can go to the download manager; any other scheme goes straight to
        // another app.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {
                try {
                    String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    if (!TextUtils.isEmpty(mimetype)) {
                        request.setMimeType(mimetype);
                    }
                    request.setTitle(fileName);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    long id = manager.enqueue(request);
                    Logger.i(TAG, "download " + url + " as " + fileName + ", id " + id);
                    return id;
                } catch (RuntimeException e) {
                    Logger.w(TAG, "download manager failed: " + e.getMessage());
                }
            }
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK, since the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Logger.w(TAG, "no app can open " + url + ": " + e.getMessage());
        }
        return -1;
    }
}
