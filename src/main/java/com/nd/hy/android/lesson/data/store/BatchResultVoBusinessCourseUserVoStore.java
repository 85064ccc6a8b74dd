package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo;
import com.nd.hy.android.sdp.qa.service.common.JsonConverter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * Enrols users in a business course through the business course service, whose host is the
 * "business_course_host" property of the business course component.
 */
public class BatchResultVoBusinessCourseUserVoStore {

    /**
     * CourseCatalogStore and CourseLaunchUtil read their settings from this same component.
     */
    public static final String COMPONENT_ID = "com.nd.sdp.component.elearning-businesscourse";
    public static final String KEY_BUSINESS_COURSE_HOST = "business_course_host";

    /** The business course service's batch enrolment. */
    interface Api {
        /**
         * The asking user goes in the query and the users to enrol go in the body, so the two may
         * differ.
         */
        @POST("/v1/business_courses/{course_id}/users/actions/batch")
        Observable<List<BatchResultVoBusinessCourseUserVo>> enroll(@Path("course_id") String courseId,
                                                                   @Query("user_id") String userId,
                                                                   @Body List<String> userIds);
    }

    private final String mCourseId;
    private final String mUserId;
    /**
     * The list is kept as given, not copied. Changes the caller makes before the request is sent
     * go into it.
     */
    private final List<String> mUserIds;

    private BatchResultVoBusinessCourseUserVoStore(String courseId, String userId, List<String> userIds) {
        mCourseId = courseId;
        mUserId = userId;
        mUserIds = userIds;
    }

    /** The enrolment of the users in the course, asked for by the user. */
    public static BatchResultVoBusinessCourseUserVoStore get(String courseId, String userId, List<String> userIds) {
        return new BatchResultVoBusinessCourseUserVoStore(courseId, userId, userIds);
    }

    /** Sends the enrolment to the service; each user's result comes back. */
    public Observable<List<BatchResultVoBusinessCourseUserVo>> network() {
        // Unlike CourseCatalogStore, nothing here is deferred. The host is read and the adapter
        // built when network() is called, so a failure to build it is thrown to the caller instead
        // of arriving as the observable's error.
        IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(COMPONENT_ID);
        // With no settings for the component, the endpoint given is null.
        String host = bean == null ? null : bean.getProperty(KEY_BUSINESS_COURSE_HOST, null);
        return new RestAdapter.Builder()
                .setEndpoint(host)
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .build()
                .create(Api.class)
                .enroll(mCourseId, mUserId, mUserIds);
    }
}
