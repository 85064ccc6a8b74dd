package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;
import android.net.Uri;

import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

import java.io.File;

/**
 * The files of a preset package, unpacked into the app's files.
 */
public class PresetFileStragedy implements IFileStragedy {

    @Override
    public String getFileUri(Context context, String dirName, String fileName) {
        return Uri.fromFile(new File(new File(EmotionFolders.preset(context), dirName), fileName)).toString();
    }
}
