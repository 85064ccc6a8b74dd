package com.nd.hy.ele.android.search.request;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

/**
 * The counter service: the words searched.
 */
public interface CounterClientApi {

    /**
     * Void means the response body is ignored.
     */
    @POST("/v1/keywords")
    Observable<Void> reportKeyWord(@Body Map<String, Object> body);
}
