package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

/**
 * The config file of one of the downloaded packages, in the app's external files.
 */
public class SdcardConfigsFilesStragedy extends FolderConfigFileStragedy {

    public SdcardConfigsFilesStragedy(Context context, String dirName) {
        // Same root as SdcardConfigsStragedy, including the internal fallback.
        super(EmotionFolders.downloaded(context), dirName);
    }
}
