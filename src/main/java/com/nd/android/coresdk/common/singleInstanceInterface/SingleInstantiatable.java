package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * A class that {@link com.nd.android.coresdk.common.Instance} keeps one instance of per account;
 * it needs a constructor without arguments.
 */
public interface SingleInstantiatable {
}
