package com.nd.smartcan.commons.util.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File places of the framework: the system album and names that do not overwrite a file.
 */
public final class MafFileUtil {

    private MafFileUtil() {
    }

    /**
     * @return the path of the system album (the camera folder), made when missing; null when
     * external storage is not available
     */
    public static String getAbulmString(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // A folder that already exists or is created now is accepted. If mkdirs fails, no path is
        // returned.
        if (album == null || (!album.exists() && !album.mkdirs())) {
            return null;
        }
        return album.getAbsolutePath();
    }

    /**
     * @param pathWithoutSuffix the wanted path, without its suffix
     * @param suffix            the suffix, e.g. ".jpg"
     * @return the first free path of "path(n)suffix", n counting from 1
     */
    public static String getUniqName(String pathWithoutSuffix, String suffix) {
        // Starts at 1, so the unnumbered name is never tried. For "/a/b" and ".jpg" it tries
        // "/a/b(1).jpg", then "/a/b(2).jpg", and so on.
        int index = 1;
        String path;
        do {
            path = pathWithoutSuffix + "(" + index + ")" + suffix;
            index++;
        } while (new File(path).exists());
        return path;
    }
}
