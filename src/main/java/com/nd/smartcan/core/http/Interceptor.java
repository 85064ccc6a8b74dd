package com.nd.smartcan.core.http;

import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.smartcan.core.restful.ResourceException;

import org.apache.http.HttpResponse;

/**
 * 网络拦截器：包住一次请求的发送，可以改写请求、重发，或改写/替换结果。
 * 通过 {@link com.nd.smartcan.core.restful.ClientResource#getNetworkInterceptors()} 加入
 */
public interface Interceptor {

    /**
     * Returning without calling chain.proceed skips signing and sending; that response is used as
     * it is.
     */
    HttpResponse intercept(Chain chain) throws ResourceException;

    /**
     * 拦截链：{@link #proceed(NetworkRequest)} 交给下一个拦截器，最后一个真正发出请求。
     * 服务端返回错误状态时 proceed 抛出带状态和错误信息的 {@link ResourceException}
     */
    interface Chain {

        NetworkRequest getNetworkRequest();

        /**
         * Each call runs the rest of the chain again, so calling it twice sends twice.
         */
        HttpResponse proceed(NetworkRequest request) throws ResourceException;
    }
}
