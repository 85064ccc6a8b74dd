package com.nd.android.sdp.dm.options;

import java.io.File;

/**
 * How one file is downloaded: the file it is kept in on this device.
 */
public class DownloadOptions {

    private final File file;

    /**
     * The file's folders are made by the download when missing.
     */
    public DownloadOptions(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
