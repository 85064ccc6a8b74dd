package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * A single instance that is kept when the instances are cleared (logout) and only resets its state.
 */
public interface Clearable extends SingleInstantiatable {

    /**
     * Resets state for the next account without dropping the instance.
     */
    void clear();
}
