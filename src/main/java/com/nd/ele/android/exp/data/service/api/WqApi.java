package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/**
 * The wrong-question service: the user's wrong-question set.
 */
public interface WqApi {

    /**
     * The reply is taken as the raw Response, so any body is accepted. WqManager drops it and
     * emits a single null item.
     */
    @DELETE("/v1/wrong_questions/{wrong_question_id}")
    Observable<Response> deleteWrongQuestion(@Path("wrong_question_id") String wrongQuestionId);

    /** The wrong-question entries of the user among the questions given (none: not in the set). */
    @POST("/v1/users/{user_id}/wrong_questions/actions/list")
    Observable<List<WrongQuestionInfo>> getWrongQuestionInfo(@Path("user_id") long userId, @Body List<String> questionIds);
}
