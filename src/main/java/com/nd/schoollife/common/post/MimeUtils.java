package com.nd.schoollife.common.post;

import android.webkit.MimeTypeMap;

/**
 * The MIME type of a file by its extension.
 */
public final class MimeUtils {

    private MimeUtils() {
    }

    /** @return e.g. "video/mp4"; "application/octet-stream" when the extension is unknown */
    public static String getMimeType(String path) {
        // Spaces become underscores, because getFileExtensionFromUrl finds no extension in a path
        // with a space.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path == null ? "" : path.replace(' ', '_'));
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }
}
