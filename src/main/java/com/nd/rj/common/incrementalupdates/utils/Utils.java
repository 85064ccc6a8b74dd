/*
 * Static helpers for the update module that check for http(s) addresses and mounted external
 * storage, find the cache folder and the installed APK's path, copy files, hash a file with MD5
 * and format byte counts for display. The methods share no state. copyFile and getFileMD5 each
 * stream through an 8 KB buffer and close every stream they open in finally blocks.
 */
package com.nd.rj.common.incrementalupdates.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Files, sizes and addresses of the update module.
 */
public final class Utils {

    private Utils() {
    }

    /** @return true for an http or https address */
    public static boolean isUrl(String url) {
        // TextUtils.isEmpty catches null and "" before the URLUtil prefix checks run.
        return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    public static boolean isExternalStorageWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** @return the app's cache folder on external storage, else its internal one */
    public static String getSDCardCacheDir(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead; an empty string means neither folder was found.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /** @return the path of the installed APK of this app */
    public static String getInstalledApkPath(Context context) {
        // sourceDir is the path of the APK file the system installed for this app.
        return context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
    }

    public static void copyFile(File from, File to, boolean overwrite) throws IOException {
        // The check runs before the output is opened, so an existing target is left untouched when
        // overwrite is false; with overwrite true the FileOutputStream truncates it.
        if (to.exists() && !overwrite) {
            throw new IOException(to + " exists");
        }
        InputStream in = new FileInputStream(from);
        try {
            // If opening the target throws, the outer finally still closes the input.
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 at the end of the file, which ends the loop.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** @return the file's MD5 in lower-case hex; "" when it cannot be read */
    public static String getFileMD5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff" and not as a
                // sign-extended value; each byte gives two digits, 32 characters in all.
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file yields "" instead of an exception.
            return "";
        }
    }

    public static String getFileMD5(String path) {
        return getFileMD5(new File(path));
    }

    /** @return the size for people: "512B", "1.50KB", "2.25MB" */
    public static String getSize(long bytes) {
        // The limits are powers of 1024: 1536 gives "1.50KB" and 1048576 gives "1.00MB". A
        // negative count falls into this bytes branch, and Locale.US keeps the decimal point a dot
        // whatever the device language.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024.0));
    }
}
