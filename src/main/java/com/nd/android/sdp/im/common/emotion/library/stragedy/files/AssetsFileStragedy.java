package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

/**
 * The files of a package in the app's assets.
 */
public class AssetsFileStragedy implements IFileStragedy {

    @Override
    public String getFileUri(Context context, String dirName, String fileName) {
        String folder = TextUtils.isEmpty(dirName) ? EmotionFolders.ASSETS_FOLDER : EmotionFolders.ASSETS_FOLDER + "/" + dirName;
        return "assets://" + folder + "/" + fileName;
    }
}
