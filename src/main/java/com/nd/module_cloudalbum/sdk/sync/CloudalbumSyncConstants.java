package com.nd.module_cloudalbum.sdk.sync;

/**
 * Marks the sync workers of the album sync service.
 */
public interface CloudalbumSyncConstants {
}
