package com.nd.android.exception.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.exception.ExceptionReporterUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Makes the report that uploads the stored exceptions to the upload host, when they can go now.
 */
public final class ReportFactory {

    private static final String TAG = "ReportFactory";
    /** The path under the upload host that takes the reports. */
    public static final String UPLOAD_PATH = "exceptions";

    private ReportFactory() {
    }

    /**
     * @param headers extra request headers, or null
     * @return the report, or null when there is no host or network (or only a mobile network while
     * uploads need Wi-Fi)
     */
    public static AbsReport newInstance(Context context, String host, Map<String, String> headers) {
        // The host and connectivity checks come first. Without them, no report is made and the
        // rows wait.
        if (context == null || TextUtils.isEmpty(host) || !ExceptionReporterUtils.isNetworkConnected(context)) {
            return null;
        }
        // Needs Wi-Fi unless uploads without Wi-Fi are enabled.
        if (!ExceptionReporterUtils.issEnableNoWifi() && !ExceptionReporterUtils.isWifiConnected(context)) {
            return null;
        }
        // A host of "h" and a host of "h/" both give "h/exceptions".
        return new HttpReport(context, host.endsWith("/") ? host + UPLOAD_PATH : host + "/" + UPLOAD_PATH, headers);
    }

    /** POSTs the gzip file as a JSON body with gzip content encoding. */
    static final class HttpReport extends AbsReport {

        private final Map<String, String> mHeaders;

        HttpReport(Context context, String url, Map<String, String> headers) {
            super(context, url);
            mHeaders = headers;
        }

        @Override
        protected boolean send(File file) {
            HttpURLConnection connection = null;
            try {
                // mHost here is already the full upload URL built by newInstance.
                connection = (HttpURLConnection) new URL(mHost).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                // The file is already gzip'ed, so its bytes are streamed unchanged and only
                // labelled with this encoding.
                connection.setRequestProperty("Content-Encoding", "gzip");
                if (mHeaders != null) {
                    for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                        // These are set after the defaults, so a caller's header can replace
                        // Content-Type or Content-Encoding.
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                OutputStream out = connection.getOutputStream();
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                    // The body must be closed before getResponseCode so the request is complete.
                    out.close();
                }
                int status = connection.getResponseCode();
                // Only a 2xx status counts as taken. Anything else keeps the batch in the store.
                return status >= 200 && status < 300;
            } catch (Exception e) {
                Log.w(TAG, "upload failed, e = " + e.getMessage());
                // Any failure, including I/O or a malformed URL, is reported as not sent.
                return false;
            } finally {
                if (connection != null) {
                    // Runs for every outcome, so the connection is released even after an
                    // exception.
                    connection.disconnect();
                }
            }
        }
    }
}
