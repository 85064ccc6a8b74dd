package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

/**
 * The config file of one of the preset packages, unpacked into the app's files.
 */
public class PresetConfigFileStragedy extends FolderConfigFileStragedy {

    public PresetConfigFileStragedy(Context context, String dirName) {
        // Must use the same root as PresetConfigsStragedy so the listed folders resolve.
        super(EmotionFolders.preset(context), dirName);
    }
}
