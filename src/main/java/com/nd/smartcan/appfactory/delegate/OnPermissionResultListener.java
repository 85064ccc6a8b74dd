package com.nd.smartcan.appfactory.delegate;

/**
 * The answer to a permission request.
 */
public interface OnPermissionResultListener {

    /**
     * Called when the permission is granted; onFail when it is refused.
     */
    void onSuccess();

    void onFail();
}
