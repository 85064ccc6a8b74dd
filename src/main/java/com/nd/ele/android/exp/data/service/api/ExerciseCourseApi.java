/*
 * Retrofit 1 interface that adds a question to the wrong-question set from a course exercise and
 * emits the created entry.
 */
package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.exercise.WrongQuestion;
import com.nd.ele.android.exp.data.model.exercise.WrongQuestionBody;

import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

/**
 * The course exercise service.
 */
public interface ExerciseCourseApi {

    /**
     * The whole body object is posted as JSON to the wrong-question collection.
     */
    @POST("/v1/wrong_questions")
    Observable<WrongQuestion> addWrongQuestion(@Body WrongQuestionBody wrongQuestionBody);
}
