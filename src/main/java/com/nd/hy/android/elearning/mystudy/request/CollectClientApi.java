package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.elearning.mystudy.module.CollectionList;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The my-study service: the user's collections and study units, a page at a time (page from 0).
 */
public interface CollectClientApi {

    /** The user's collections, of one source type (all when null). */
    @GET("/v1/collections")
    Observable<CollectionList> getMyCollectionList(@Query("source_type") String sourceType, @Query("page") int page,
                                                   @Query("size") int size);

    /** The user's study units of a kind ("required"), with the statuses asked ("0,1"). */
    @GET("/v1/user_study_units")
    Observable<PagerResultUserStudyUnitVo> getUserStudyUnits(@Query("type") String type, @Query("source_type") String sourceType,
                                                             @Query("page") int page, @Query("size") int size,
                                                             @Query("status") String status);
}
