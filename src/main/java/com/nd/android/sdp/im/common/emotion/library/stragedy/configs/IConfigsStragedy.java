package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

/**
 * Lists the packages of one source.
 */
public interface IConfigsStragedy {

    /** @return the folder names of the packages that have a config file; never null */
    String[] getConfigs(Context context);
}
