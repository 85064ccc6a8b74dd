package com.nd.hy.elearnig.certificate.sdk.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a certificate's file through the system's download manager into the public download
 * folder, and cancels one.
 */
public final class DownloadManagerUtil {

    private DownloadManagerUtil() {
    }

    /** Starts the download; answers the download's id. */
    public static long download(Context context, String url, String title, String description) {
        // The title is also the file's name in the download folder.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDescription(description)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
        // The id the download manager gives, to be passed to clearCurrentTask.
        return manager(context).enqueue(request);
    }

    public static void clearCurrentTask(Context context, long taskId) {
        // Cancels the download and deletes whatever part of the file was written.
        manager(context).remove(taskId);
    }

    private static DownloadManager manager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
