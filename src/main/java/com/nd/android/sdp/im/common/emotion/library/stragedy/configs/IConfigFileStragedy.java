package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the config file of one package.
 */
public interface IConfigFileStragedy {

    /**
     * The caller closes the stream.
     */
    InputStream open() throws IOException;
}
