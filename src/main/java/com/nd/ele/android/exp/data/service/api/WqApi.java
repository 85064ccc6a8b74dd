package com.nd.ele.android.exp.data.service.api;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.Path;
import rx.Observable;

/**
 * The wrong-question service: the user's wrong-question set.
 */
public interface WqApi {

    @DELETE("/v1/wrong_questions/{wrong_question_id}")
    Observable<Response> deleteWrongQuestion(@Path("wrong_question_id") String wrongQuestionId);
}
