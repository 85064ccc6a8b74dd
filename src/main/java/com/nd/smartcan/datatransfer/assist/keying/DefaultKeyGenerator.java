package com.nd.smartcan.datatransfer.assist.keying;

import com.nd.smartcan.commons.util.security.MD5;

/**
 * The task id: the MD5 of the direction, the source and the local path, so the same transfer
 * asked for twice has the same id.
 */
public class DefaultKeyGenerator implements IKeyGenerator {

    @Override
    public String generate(String source, String localPath, boolean isDownFile) {
        // The direction prefix keeps an upload and a download of the same pair apart, and "|"
        // separates source from path.
        return MD5.getMD5((isDownFile ? "down:" : "up:") + source + "|" + localPath);
    }
}
