/*
 * Checks whether a URL answers with HTTP 200. execute starts a new thread that runs ping and then
 * posts the result to the main looper, where the callback receives the stored context and the
 * result. Each call to execute makes its own thread and request.
 */
package com.nd.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks a page on a worker thread whether the web guide's server answers (HTTP 200) and tells the
 * callback on the main thread.
 */
public class PingTask {

    private static final String TAG = "PingTask";
    /**
     * Used for both the connect timeout and the read timeout, so an unreachable server reports
     * false after about 5 seconds per stage.
     */
    private static final int TIMEOUT_MS = 5000;

    /** Told whether the server answered. */
    public interface PingCallback {
        void onResult(Context context, boolean success);
    }

    private final Context mContext;
    private final String mUrl;
    private final PingCallback mCallback;

    public PingTask(Context context, String url, PingCallback callback) {
        mContext = context;
        mUrl = url;
        mCallback = callback;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = ping();
                // The callback always runs on the main thread, so it may touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onResult(mContext, success);
                    }
                });
            }
        }, TAG).start();
    }

    private boolean ping() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Only 200 counts as success; any other code, such as 204, 404 or 500, returns false
            // without an exception.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Logger.w(TAG, "ping " + mUrl + " failed: " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                // Disconnect runs on every path, whether the request succeeded, failed or threw.
                connection.disconnect();
            }
        }
    }
}
