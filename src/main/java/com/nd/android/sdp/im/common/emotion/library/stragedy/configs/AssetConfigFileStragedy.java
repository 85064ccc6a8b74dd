/*
 * Opens one package's config file from the app's assets. The constructor builds the asset path
 * once, and each open call reads that path anew through the asset manager.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

import java.io.IOException;
import java.io.InputStream;

/**
 * The config file of one of the app's own packages, in its assets.
 */
public class AssetConfigFileStragedy implements IConfigFileStragedy {

    private final Context mContext;
    private final String mPath;

    public AssetConfigFileStragedy(Context context, String dirName) {
        mContext = context;
        // The parts are joined with "/" rather than with File because the asset manager takes a
        // relative path string. For example, dirName "x" gives ASSETS_FOLDER/x/CONFIG_FILE.
        mPath = EmotionFolders.ASSETS_FOLDER + "/" + dirName + "/" + EmotionFolders.CONFIG_FILE;
    }

    @Override
    public InputStream open() throws IOException {
        return mContext.getAssets().open(mPath);
    }
}
