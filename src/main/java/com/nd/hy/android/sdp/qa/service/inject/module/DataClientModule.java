/*
 * Builds three Retrofit service proxies, one each for ClientApi, WebClientApi and
 * MyStudyClientApi, for Dagger to inject. They differ only in the endpoint read from EleQaConfig.
 * Dagger fills the parameters of each proxy provider from the other providers in this module, so
 * all three proxies share one singleton HTTP client, request interceptor, log, JSON converter and
 * error handler. Every request from any of the proxies passes through the interceptor, which adds
 * an authorization header.
 */
package com.nd.hy.android.sdp.qa.service.inject.module;

import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.service.common.BasicErrorHandler;
import com.nd.hy.android.sdp.qa.service.common.JsonConverter;
import com.nd.hy.android.sdp.qa.service.exception.BizException;
import com.nd.hy.android.sdp.qa.service.protocol.ClientApi;
import com.nd.hy.android.sdp.qa.service.protocol.MyStudyClientApi;
import com.nd.hy.android.sdp.qa.service.protocol.WebClientApi;
import com.nd.sdp.android.uc.client.UcClient;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * Client注入Module
 * 
 */
@dagger.Module
public class DataClientModule {
    private static final String TAG = DataClientModule.class.getSimpleName();

    @Provides
    @Singleton
    public ClientApi provideClientApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
            ErrorHandler errorHandler, Client client) {
        // The host URL is read once, when Dagger first builds this singleton, so a later change to
        // the configured host does not reach an already created proxy.
        RestAdapter adapter = createRestAdapter(EleQaConfig.getInstance().getHostUrl(), log, converter,
                requestInterceptor, errorHandler, client);
        return adapter.create(ClientApi.class);
    }

    @Provides
    @Singleton
    public WebClientApi provideWebClientApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                                      ErrorHandler errorHandler, Client client) {
        RestAdapter adapter = createRestAdapter(EleQaConfig.getInstance().getWebHostUrl(), log, converter,
                requestInterceptor, errorHandler, client);
        return adapter.create(WebClientApi.class);
    }


    @Provides
    @Singleton
    public MyStudyClientApi provideMyStudyClientApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                                                    ErrorHandler errorHandler, Client client) {
        RestAdapter adapter = createRestAdapter(EleQaConfig.getInstance().getMyStudyHostUrl(), log, converter,
                requestInterceptor, errorHandler, client);
        return adapter.create(MyStudyClientApi.class);
    }

    /**
     * All three proxies are built here with the same settings. The FULL log level passes request
     * and response lines, headers and bodies to the provided log.
     */
    private RestAdapter createRestAdapter(String hostUrl, RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                                          ErrorHandler errorHandler, Client client) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(hostUrl).setLog(log).setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor).setErrorHandler(errorHandler).setLogLevel(RestAdapter.LogLevel.FULL).build();
        return adapter;
    }

    @Provides
    @Singleton
    public Client provideClient() {
        return new UcClient();
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The key is read on every request rather than when the interceptor is created, so
                // a key that is set after injection is still picked up.
                String appKey =   ElearningConfigs.getSyncAppKey();
                // A null or empty key throws BizException out of the interceptor, so the request
                // fails before it is sent, with a localized failure message.
                if (TextUtils.isEmpty(appKey)) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
                Log.d(TAG, "appkey loaded");
                // For a key abc the header value becomes GAEA id="abc", with the key wrapped in
                // literal double quotes.
                request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + appKey + "\"");
            }
        };
    }

    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        // Each log line goes to the Android debug log under the tag "data log". Because of the
        // FULL level, this covers whole request and response bodies.
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                android.util.Log.d("data log", message);
            }
        };
    }

    @Provides
    @Singleton
    public Converter provideConverter() {
        // The converter wraps the shared mapper instance from ObjectMapperUtils, so JSON mapping
        // settings there apply to all three proxies.
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }
}
