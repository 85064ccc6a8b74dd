/*
 * Retrofit 1 interface for a user's answering of a paper, with each call returning an RxJava
 * Observable except getServerTime. The calls follow an answering in order: start it, put question
 * answers, submit the paper, then read the answer record and its question answers back. The path
 * placeholders are filled from the String ids as given.
 */
package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.ServerTime;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The answer service: a user's answering of a paper, the answers to its questions, the time.
 */
public interface AnswerApi {

    /**
     * Starts the user paper answer on the server and emits its updated record.
     */
    @POST("/v1/user_paper_answers/{user_paper_answer_id}/actions/start")
    Observable<UserPaperAnswer> startPaper(@Path("user_paper_answer_id") String userPaperAnswerId);

    /**
     * Replaces the listed question answers with a PUT; the validation query travels beside the
     * body, and the emitted list holds the saved answers.
     */
    @PUT("/v1/user_paper_answers/{user_paper_answer_id}/user_question_answers")
    Observable<List<UserAnswerInfo>> submitAnswers(@Path("user_paper_answer_id") String userPaperAnswerId,
                                                   @Query("validation") String validation,
                                                   @Body List<UserAnswerBody> userAnswerBodys);

    /**
     * Hands in the whole paper and emits the answer record after submission.
     */
    @POST("/v1/user_paper_answers/{user_paper_answer_id}/actions/submit")
    Observable<UserPaperAnswer> submitPaper(@Path("user_paper_answer_id") String userPaperAnswerId);

    /** Blocking: the caller keeps it off the main thread. */
    @GET("/v1/server_time")
    ServerTime getServerTime();

    /**
     * The {session_id} segment is filled straight from sessionId.
     */
    @GET("/v1/user_paper_answers/{session_id}")
    Observable<UserPaperAnswer> getUserPaperAnswer(@Path("session_id") String sessionId);

    /**
     * Paged search with $-prefixed query options; offset and limit are ints, so they are always
     * sent, while a null String option is left out of the URL by Retrofit.
     */
    @GET("/v1/user_question_answers/search")
    Observable<PagerContainer<UserAnswerInfo>> getUserAnswerInfoList(@Query("$filter") String filter,
                                                                     @Query("$offset") int offset,
                                                                     @Query("$limit") int limit,
                                                                     @Query("$orderby") String orderBy,
                                                                     @Query("$result") String result);
}
