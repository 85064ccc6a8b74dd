package com.nd.android.sdp.im.common.emotion.library.parser;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * Reads one of the app's default packages (see IDefaultPackageGetter); it reads as any package,
 * and the caller places it before the others.
 */
public class DefaultGroupParser extends OrderedGroupParser {

    /**
     * Reads just as OrderedGroupParser: with emotions, and with the order left at 0.
     */
    public DefaultGroupParser(IFileStragedy fileStragedy) {
        super(fileStragedy);
    }
}
