package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * A single instance that is dropped when the instances are cleared or the account changes.
 */
public interface Removable extends SingleInstantiatable {
}
