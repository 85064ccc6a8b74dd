/*
 * Opens a package's config file on the device. The constructor fixes root/dirName/CONFIG_FILE, and
 * each open call returns a new stream that the caller must close.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The config file of a package folder on the device.
 */
public class FolderConfigFileStragedy implements IConfigFileStragedy {

    private final File mFile;

    protected FolderConfigFileStragedy(File root, String dirName) {
        mFile = new File(new File(root, dirName), EmotionFolders.CONFIG_FILE);
    }

    @Override
    public InputStream open() throws IOException {
        // Throws FileNotFoundException, an IOException, when the folder holds no config file.
        return new FileInputStream(mFile);
    }
}
