/*
 * Retrofit interface whose single call sends a GET to /v1/resource_types and emits the list of
 * ResourceConfigVo through an RxJava Observable.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.api;

import com.nd.hy.android.refactor.elearning.carlibrary.resourceConfig.ResourceConfigVo;

import java.util.List;

import retrofit.http.GET;

import rx.Observable;

public interface ResourceConfigClientApi {

    @GET("/v1/resource_types")
    Observable<List<ResourceConfigVo>> getResourceConfigList();
}
