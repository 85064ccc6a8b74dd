package com.nd.ele.exercise.service.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.nd.ele.exercise.model.CourseCatalog;
import com.nd.ele.exercise.model.ExerciseResultWrapper;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The exercise gateway: a course's catalog and knowledge points with the user's counts, and the
 * results of exercise sessions.
 */
public interface ExerciseGatewayApi {

    /**
     * The root node is the course itself, with its catalog below it.
     */
    @GET("/v1/courses/{course_id}/catalog")
    Observable<CourseCatalog> getCourseCatalog(@Path("course_id") String courseId);

    /** The knowledge points, as a list {"items":[...]}. */
    @GET("/v1/courses/{course_id}/knowledges")
    Observable<JsonNode> getCourseKnowledge(@Path("course_id") String courseId);

    /**
     * For a smart exercise the tag type is the smart one and the tag value is the course id.
     */
    @GET("/v1/exercise_sessions/{session_id}/result")
    Observable<ExerciseResultWrapper> getExerciseResult(@Path("session_id") String sessionId,
                                                        @Query("latest_time") long latestTime,
                                                        @Query("course_id") String courseId,
                                                        @Query("tag_type") String tagType,
                                                        @Query("tag_value") String tagValue);
}
