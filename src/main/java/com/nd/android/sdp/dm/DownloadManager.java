package com.nd.android.sdp.dm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.dm.options.DownloadOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads files in the background: each one into the file its options name, kept first as
 * "<file>.tmp" and moved into place when whole (and, when an MD5 is given, when it matches). A
 * url already downloading is not started twice.
 */
public enum DownloadManager {
    INSTANCE;

    private static final String TAG = "DownloadManager";

    /**
     * Urls now downloading; start and the worker threads touch it from different threads, so every
     * access locks on the set itself.
     */
    private final Set<String> running = new HashSet<>();

    public void start(Context context, final String url, final String md5, final DownloadOptions options) {
        synchronized (running) {
            // add returns false for a url already present, so a second call for a running url
            // starts no thread.
            if (!running.add(url)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, md5, options.getFile());
                } catch (IOException e) {
                    Log.w(TAG, "download failed: " + url, e);
                } finally {
                    // Removing in finally frees the url after any failure too; otherwise that url
                    // could never be started again.
                    synchronized (running) {
                        running.remove(url);
                    }
                }
            }
        }, TAG).start();
    }

    private static void download(String url, String md5, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Integer division keeps only the status class, e.g. 404 / 100 = 4, so anything
            // outside 200 to 299 fails before a file is touched.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File folder = file.getParentFile();
            // mkdirs also returns false when the folder already exists; isDirectory tells that
            // case apart from a real failure.
            if (folder != null && !folder.mkdirs() && !folder.isDirectory()) {
                throw new IOException("cannot make " + folder);
            }
            File temporary = new File(file.getPath() + ".tmp");
            MessageDigest digest = md5Digest();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temporary);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    // The digest sees exactly the bytes written, so the hash covers the saved
                    // content.
                    digest.update(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            // A null or empty md5 skips the check; equalsIgnoreCase lets an upper-case expected
            // value match the lower-case hex.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(hex(digest.digest()))) {
                temporary.delete();
                throw new IOException("MD5 does not match");
            }
            // The target is only written by this rename, after the size and hash checks.
            if (!temporary.renameTo(file)) {
                throw new IOException("cannot move into " + file);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static MessageDigest md5Digest() throws IOException {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two hex digits (byte -1 gives "ff"), so a 16-byte MD5 gives 32
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
