package com.velsavan.android.monet.wrapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The sources Monet downloaded, one file per address in its cache folder.
 */
public final class MonetDisk {

    private final File mDir;

    MonetDisk(File dir) {
        mDir = dir;
    }

    /** The downloaded source of the address, null when it was not downloaded. */
    public File findSource(String url) {
        // A null address has no source.
        if (url == null) {
            return null;
        }
        File file = fileOf(url);
        // A folder with this name, like a missing file, counts as not downloaded.
        return file.isFile() ? file : null;
    }

    /** Where the source of the address is kept. */
    File fileOf(String url) {
        return new File(mDir, key(url));
    }

    static String key(String url) {
        try {
            // The MD5 of the address as 32 lowercase hex digits, so any address gives a valid file
            // name.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5, the hash code is used, and different addresses may then share a file.
            return Integer.toHexString(url.hashCode());
        }
    }
}
