package com.nd.hy.android.sdp.qa.service.protocol;

import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The my-study service as the QA component reads it: the user's study units (the courses whose
 * questions "in course" lists).
 */
public interface MyStudyClientApi {

    /**
     * Units come one page at a time, so callers walk page and size to get them all.
     */
    @GET("/v1/user_study_units")
    Observable<PagerResultUserStudyUnitVo> getUserStudyUnits(@Query("type") String type, @Query("page") int page,
                                                             @Query("size") int size);
}
