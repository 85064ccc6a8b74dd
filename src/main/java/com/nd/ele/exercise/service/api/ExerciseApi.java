/*
 * Declares the Retrofit calls to the exercise service, each answered as an Observable;
 * ServiceManager builds the implementation and wraps its errors.
 */
package com.nd.ele.exercise.service.api;

import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.UserCourseTagStat;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The exercise service: a user's statistics on a course's tag, and new exercise sessions.
 */
public interface ExerciseApi {

    /**
     * User and tag value go into the path, course and tag type into the query, so tag type
     * "course" with the course id as tag value reads course-wide figures.
     */
    @GET("/v1/users/{user_id}/course_tag_stats/{tag_value}")
    Observable<UserCourseTagStat> getUserCourseTagStat(@Path("user_id") long userId,
                                                       @Query("course_id") String courseId,
                                                       @Query("tag_type") String tagType,
                                                       @Path("tag_value") String tagValue);

    @POST("/v1/exercise_sessions")
    Observable<ExerciseSession> createSession(@Body Map<String, Object> exerciseParam);
}
