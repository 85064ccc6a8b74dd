/*
 * Retrofit interface of the resource search service, with a paged search and a grouping of results
 * by unit type. Each is a POST whose body is the given query object and whose reply arrives
 * through an RxJava Observable.
 */
package com.nd.hy.ele.android.search.request;

import com.nd.hy.ele.android.search.module.PagerResultResource4GlobalVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalGroupQueryVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalGroupVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalQueryVo;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

/**
 * The search service of the learning resources.
 */
public interface ClientApi {

    @POST("/v1/resources/actions/search")
    Observable<PagerResultResource4GlobalVo> querySearchResult(@Body Resource4GlobalQueryVo query);

    @POST("/v1/resources/actions/group")
    Observable<List<Resource4GlobalGroupVo>> getSearchGroup(@Body Resource4GlobalGroupQueryVo query);
}
