package com.nd.module_cloudalbum.sdk.sync.util;

/**
 * Ids of sync jobs: an album is synced once per catalog it is in.
 */
public final class SyncIdGenerator {
    private SyncIdGenerator() {
    }

    public static String genAlbumSyncId(String catalogId, String albumId) {
        // Example: catalog c1 and album a9 give album_c1_a9; a null id becomes the text "null".
        return "album_" + catalogId + "_" + albumId;
    }
}
