package com.nd.sdp.ele.android.video.tools;

import com.nd.sdp.ele.android.video.exception.ErrorLogException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Asks a video's web address whether it is there (HEAD request). */
public final class VideoChecker {

    private VideoChecker() {
    }

    /** True for an answer of 2xx, false for 404; other answers and failures throw. */
    public static boolean check(String url) throws ErrorLogException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // HEAD asks for the status alone, so no video bytes are downloaded.
            connection.setRequestMethod("HEAD");
            try {
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    return false;
                }
                // 3xx answers and -1 (no valid HTTP answer) also throw here.
                if (code < 200 || code >= 300) {
                    throw new ErrorLogException(url, code, "HTTP " + code);
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // A malformed URL also ends here; a failure with no message gives the text "null".
            throw new ErrorLogException(url, -1, String.valueOf(e.getMessage()));
        }
    }
}
