package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;

/**
 * Reads a package into a tab of the emotion panel.
 */
public interface IGroupParser {

    /** @return the group of the package in that folder; null when it cannot be read */
    OrderedGroup parse(Context context, String dirName, IConfigFileStragedy configFile);
}
