package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.lesson.data.model.BusinessCourse;
import com.nd.hy.android.lesson.data.model.CourseCatalog;
import com.nd.hy.android.sdp.qa.service.common.JsonConverter;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;
import rx.functions.Func0;

/**
 * A business course and its catalogue from the business course service, whose host is the
 * "business_course_host" property of the business course component; the requests say whose
 * course they ask for ("X-User-Id"), whose status in the course comes with it.
 */
public class CourseCatalogStore {

    interface Api {
        @GET("/v1/business_courses/{course_id}")
        Observable<BusinessCourse> getCourse(@Path("course_id") String courseId);

        @GET("/v1/business_courses/{course_id}/catalog")
        Observable<CourseCatalog> getCatalog(@Path("course_id") String courseId);
    }

    private final String mCourseId;

    private CourseCatalogStore(String courseId) {
        mCourseId = courseId;
    }

    public static CourseCatalogStore get(String courseId) {
        return new CourseCatalogStore(courseId);
    }

    /** The course; without a host set, the failure comes as the observable's error. */
    public Observable<BusinessCourse> course() {
        // Deferring builds the adapter, reads the host and sets up the header on subscription. A
        // failure there reaches the subscriber as an error instead of being thrown from course().
        return Observable.defer(new Func0<Observable<BusinessCourse>>() {
            @Override
            public Observable<BusinessCourse> call() {
                return api().getCourse(mCourseId);
            }
        });
    }

    public Observable<CourseCatalog> network() {
        return Observable.defer(new Func0<Observable<CourseCatalog>>() {
            @Override
            public Observable<CourseCatalog> call() {
                return api().getCatalog(mCourseId);
            }
        });
    }

    /**
     * Each call builds a new adapter, so the host is read afresh. CourseDataManager and
     * UserExamSessionStore use it too.
     */
    static Api api() {
        return restAdapter().create(Api.class);
    }

    /** The business course service, at the component's host. */
    static RestAdapter restAdapter() {
        IConfigBean bean = AppFactory.instance().getConfigManager()
                .getComponentConfigBean(BatchResultVoBusinessCourseUserVoStore.COMPONENT_ID);
        // With no settings for the component, the endpoint given is null.
        String host = bean == null ? null : bean.getProperty(BatchResultVoBusinessCourseUserVoStore.KEY_BUSINESS_COURSE_HOST, null);
        return new RestAdapter.Builder()
                .setEndpoint(host)
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // This check runs on every request, not when the adapter is built. A
                        // guest's request carries no X-User-Id.
                        if (UCManagerUtil.isUserLogin()) {
                            request.addHeader("X-User-Id", UCManagerUtil.getUserId());
                        }
                    }
                })
                .build();
    }
}
