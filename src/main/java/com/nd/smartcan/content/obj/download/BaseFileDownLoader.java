/*
 * Opens an HTTP connection for a download, copies each request property as a header string, and
 * returns the body wrapped with the length the server declared. Any answer outside 2xx becomes a
 * SelfIOException carrying the response code. Subclasses call getStreamFromNetwork and must close
 * the stream it returns.
 */
package com.nd.smartcan.content.obj.download;

import com.nd.smartcan.datatransfer.IFileDownloader;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The content-service downloaders' common part: opens a URL (with the given request properties,
 * e.g. "Range") and gives its stream with its length; an HTTP error is a SelfIOException with
 * the response code.
 */
public abstract class BaseFileDownLoader implements IFileDownloader {

    /**
     * Timeouts in milliseconds: 15 s to connect and 30 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    protected ContentLengthInputStream getStreamFromNetwork(String url, Object downloadId,
            Map<String, Object> requestPropertyHashMap) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        if (requestPropertyHashMap != null) {
            for (Map.Entry<String, Object> property : requestPropertyHashMap.entrySet()) {
                // Values go through String.valueOf, so a Long 1024 becomes "1024" and a null
                // becomes "null".
                connection.setRequestProperty(property.getKey(), String.valueOf(property.getValue()));
            }
        }
        // getResponseCode sends the request, so every property must already be set before this
        // line.
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            // The error body is closed unread before disconnecting, which releases the connection.
            InputStream error = connection.getErrorStream();
            if (error != null) {
                error.close();
            }
            connection.disconnect();
            throw new SelfIOException(code, "download " + url + " answered " + code);
        }
        // getContentLengthLong gives -1 when the server sends no length, and the wrapped stream
        // then carries no real total.
        return new ContentLengthInputStream(connection.getInputStream(), connection.getContentLengthLong());
    }
}
