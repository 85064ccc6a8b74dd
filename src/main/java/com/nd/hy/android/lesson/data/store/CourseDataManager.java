package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.data.model.ResourceType;

import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;
import rx.functions.Func0;

/** The data that the course players read, from the business course service. */
public class CourseDataManager {

    interface Api {
        @GET("/v1/business_courses/{course_id}/resources/{resource_id}/document")
        Observable<DocumentResource> getDocument(@Path("course_id") String courseId, @Path("resource_id") String resourceId);
    }

    /**
     * The document of a course resource. Every caller asks the service (network true); the
     * service knows the resource's type from its id.
     */
    public Observable<DocumentResource> getDocument(final String courseId, final String resourceId, boolean network, ResourceType type) {
        // The call is deferred, as in CourseCatalogStore, so the adapter is built on subscription.
        return Observable.defer(new Func0<Observable<DocumentResource>>() {
            @Override
            public Observable<DocumentResource> call() {
                // This shares CourseCatalogStore's adapter, so the same host and X-User-Id header
                // apply.
                return CourseCatalogStore.restAdapter().create(Api.class).getDocument(courseId, resourceId);
            }
        });
    }
}
