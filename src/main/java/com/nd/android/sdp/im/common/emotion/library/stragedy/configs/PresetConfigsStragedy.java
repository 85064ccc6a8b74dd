/*
 * Lists the preset packages by giving the shared folder scan the preset folder as its root; the
 * scan keeps only sub-folders that hold a config file.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

import java.io.File;

/**
 * The preset packages, unpacked into the app's files.
 */
public class PresetConfigsStragedy extends FolderConfigsStragedy {

    @Override
    protected File getRoot(Context context) {
        return EmotionFolders.preset(context);
    }
}
