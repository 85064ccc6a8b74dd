package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * Reads a package into a group whose files are where the file strategy says.
 */
public class DefaultEmotionParser implements IEmotionParser {

    private final IFileStragedy mFileStragedy;
    /**
     * When false the emotion array is skipped even if present, leaving the map empty.
     */
    private final boolean mWithEmotions;

    /**
     * @param withEmotions whether the emotions are read too, or only the group's head
     */
    public DefaultEmotionParser(IFileStragedy fileStragedy, boolean withEmotions) {
        mFileStragedy = fileStragedy;
        mWithEmotions = withEmotions;
    }

    @Override
    public Group parse(Context context, String dirName, IConfigFileStragedy configFile) {
        // A new group on each call; parsed groups share only the file strategy.
        Group group = new Group(mFileStragedy);
        // Null for a package with no id or an unreadable config, so callers must check.
        return GroupConfigReader.read(dirName, configFile, group, mWithEmotions) ? group : null;
    }
}
