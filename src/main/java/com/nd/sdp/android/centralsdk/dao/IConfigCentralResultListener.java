package com.nd.sdp.android.centralsdk.dao;

import com.nd.sdp.android.centralsdk.model.ConfigResponse;

import java.util.List;

/**
 * Result of an asynchronous query of the config centre, delivered on the main thread.
 */
public interface IConfigCentralResultListener {

    /**
     * @param result the configurations found for the requested format codes
     */
    void onSuccess(List<ConfigResponse> result);

    /**
     * @param errMsg why the query failed
     */
    void onError(String errMsg);
}
