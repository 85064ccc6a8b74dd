package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;
import android.net.Uri;

import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

import java.io.File;

/**
 * The files of a downloaded package, in the app's external files.
 */
public class SdcardFileStragedy implements IFileStragedy {

    private final File mFolder;

    public SdcardFileStragedy(Context context, String packageId) {
        mFolder = new File(EmotionFolders.downloaded(context), packageId);
    }

    @Override
    public String getFileUri(Context context, String dirName, String fileName) {
        // dirName and context are not read here, so every address points inside the folder that
        // packageId chose.
        return Uri.fromFile(new File(mFolder, fileName)).toString();
    }
}
