package com.nd.android.sdp.im.common.emotion.library.stragedy;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * Where the system emotion packages are read: their list, their config files and their files.
 */
public interface IAssetsStragedyFactory {

    IConfigsStragedy getAssetsConfigs();

    /**
     * One strategy serves every system package, so it has to resolve files from the folder name it
     * is given.
     */
    IFileStragedy getFileStragedy();

    IConfigFileStragedy getConfigFileStragedy(Context context, String dirName);
}
