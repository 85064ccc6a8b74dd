/*
 * Lists the downloaded packages by pointing the shared folder scan at the downloaded folder; when
 * that folder is missing, listFiles gives null and the list is empty.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

import java.io.File;

/**
 * The downloaded packages, in the app's external files.
 */
public class SdcardConfigsStragedy extends FolderConfigsStragedy {

    @Override
    protected File getRoot(Context context) {
        return EmotionFolders.downloaded(context);
    }
}
