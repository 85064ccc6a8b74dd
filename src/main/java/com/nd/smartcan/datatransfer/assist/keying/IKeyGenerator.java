package com.nd.smartcan.datatransfer.assist.keying;

/**
 * Makes a transfer task's id from its source and its local path.
 */
public interface IKeyGenerator {

    /**
     * Equal arguments should give equal ids, so a repeated request finds its task.
     */
    String generate(String source, String localPath, boolean isDownFile);
}
