package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * Reads a package, with its emotions, into a tab of the emotion panel; its place is set by the
 * caller.
 */
public class OrderedGroupParser implements IGroupParser {

    private final IFileStragedy mFileStragedy;

    public OrderedGroupParser(IFileStragedy fileStragedy) {
        mFileStragedy = fileStragedy;
    }

    @Override
    public OrderedGroup parse(Context context, String dirName, IConfigFileStragedy configFile) {
        // The order is not set here and stays 0.
        OrderedGroup group = new OrderedGroup(mFileStragedy);
        // Null for an unreadable package or one with no id.
        return GroupConfigReader.read(dirName, configFile, group, true) ? group : null;
    }
}
