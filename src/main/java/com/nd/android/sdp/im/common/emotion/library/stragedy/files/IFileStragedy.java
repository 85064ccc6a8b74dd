package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

/**
 * Where the files of a group are.
 */
public interface IFileStragedy {

    /** @return the address of a file of the group's folder, as an image loader reads it */
    String getFileUri(Context context, String dirName, String fileName);
}
