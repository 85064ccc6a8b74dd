package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;
import android.net.Uri;

import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

import java.io.File;

/**
 * The files of the emotions the user collected, all in one folder of the app's files.
 */
public class CollectionFileStrategy implements IFileStragedy {

    @Override
    public String getFileUri(Context context, String dirName, String fileName) {
        // The folder name is ignored: all collected files share one folder, so their names must
        // differ.
        return Uri.fromFile(new File(EmotionFolders.collection(context), fileName)).toString();
    }
}
