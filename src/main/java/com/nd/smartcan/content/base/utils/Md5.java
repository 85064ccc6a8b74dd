/*
 * Computes a file's MD5 as hex by streaming it through MessageDigest in 8 KB blocks, so a large
 * file never sits in memory at once.
 */
package com.nd.smartcan.content.base.utils;

import com.nd.smartcan.commons.util.security.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's bytes (the content service's file sign).
 */
public final class Md5 {

    private Md5() {
    }

    public static String getFileMD5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return MD5.toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is not expected to happen; wrapping it
            // leaves IOException as the method's only checked exception.
            throw new IOException(e);
        }
    }
}
