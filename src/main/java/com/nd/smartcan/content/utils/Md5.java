package com.nd.smartcan.content.utils;

import java.io.File;
import java.io.IOException;

/**
 * MD5 of a file's bytes for the content service's callers that take no IOException: null when
 * the file can't be read.
 */
public final class Md5 {

    private Md5() {
    }

    /**
     * Only IOException becomes null, and callers must check for it. Other exceptions pass through.
     */
    public static String getFileMD5(File file) {
        try {
            return com.nd.smartcan.content.base.utils.Md5.getFileMD5(file);
        } catch (IOException e) {
            return null;
        }
    }
}
