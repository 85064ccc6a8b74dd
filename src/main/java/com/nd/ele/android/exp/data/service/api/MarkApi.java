/*
 * Retrofit 1 interface that reads marks. It covers one question's mark in a session, a paged
 * search of question marks, paper marks for several sessions at once, and a question mark
 * addressed through the answer record.
 */
package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserPaperMark;
import com.nd.ele.android.exp.data.model.UserQuestionMark;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The mark service: the marks of a user's papers and questions.
 */
public interface MarkApi {

    /**
     * userLastAnswerTime is a primitive long, so it is always sent in the query.
     */
    @GET("/v1/sessions/{session_id}/user_question_marks/{question_id}")
    Observable<UserQuestionMark> getUserQuestionMark(@Path("session_id") String sessionId,
                                                     @Path("question_id") String questionId,
                                                     @Query("user_last_answer_time") long userLastAnswerTime);

    /**
     * $offset and $limit are always sent; a null $filter or $result is left out of the URL.
     */
    @GET("/v1/user_question_marks/search")
    Observable<PagerContainer<UserQuestionMark>> getUserQuestionMarkSearch(@Query("$filter") String filter,
                                                                           @Query("$offset") int offset,
                                                                           @Query("$limit") int limit,
                                                                           @Query("$result") String result);

    /**
     * Posts the session ids as a JSON array and emits one paper mark list for all of them in a
     * single request.
     */
    @POST("/v1/user_paper_marks/actions/list")
    Observable<List<UserPaperMark>> getUserPaperMarks(@Body List<String> sessionIds);

    /**
     * Addresses the question mark by the paper answer id and the question answer id, not by
     * session.
     */
    @GET("/v1/user_paper_answers/{user_paper_answer_id}/user_question_marks/{user_question_answer_id}")
    Observable<UserQuestionMark> getUserQuestionMarkForMock(@Path("user_paper_answer_id") String userPaperAnswerId,
                                                            @Path("user_question_answer_id") String userQuestionAnswerId);
}
