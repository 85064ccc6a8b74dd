/*
 * Builds the QA service client once per instance from a new DataClientModule, passing it the
 * module's log, converter, request interceptor, error handler and client.
 */
package com.nd.hy.android.sdp.qa.service;

import com.nd.hy.android.sdp.qa.service.inject.module.DataClientModule;
import com.nd.hy.android.sdp.qa.service.protocol.ClientApi;

/** The QA service client, made as DataClientModule provides it. */
public class DataLayer {

    private final ClientApi mQaService;

    public DataLayer() {
        DataClientModule module = new DataClientModule();
        mQaService = module.provideClientApi(module.providerLog(), module.provideConverter(),
                module.provideRequestInterceptor(), module.provideErrorHandler(), module.provideClient());
    }

    /**
     * Returns the same client on each call.
     */
    public ClientApi getQaService() {
        return mQaService;
    }
}
