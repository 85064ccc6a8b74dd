package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * A removable single instance that releases what it holds when it is dropped.
 */
public interface Destroyable extends Removable {

    /**
     * Release what the instance holds here, as it is being dropped.
     */
    void onDestroy();
}
