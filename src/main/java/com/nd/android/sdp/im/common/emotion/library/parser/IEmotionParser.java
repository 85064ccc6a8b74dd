package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;

/**
 * Reads a package into a group.
 */
public interface IEmotionParser {

    /** @return the group of the package in that folder; null when it cannot be read */
    Group parse(Context context, String dirName, IConfigFileStragedy configFile);
}
