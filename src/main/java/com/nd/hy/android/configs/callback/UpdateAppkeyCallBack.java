package com.nd.hy.android.configs.callback;

/**
 * Told how a tenant (app key) switch ended.
 */
public interface UpdateAppkeyCallBack {

    /** @param result true when the app now runs with the tenant's key */
    void updateResult(boolean result);
}
