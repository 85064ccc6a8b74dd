/*
 * Retrofit 1 interface that creates a user's session of an exam, posting a paper strategy as the
 * body and emitting the new session.
 */
package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.UserExamSession;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/**
 * The exam service: a user's sessions of an exam.
 */
public interface ExamApi {

    /**
     * The exam id fills the path, and the strategy is serialized as the JSON body.
     */
    @POST("/v1/exams/{exam_id}/user_exam_sessions")
    Observable<UserExamSession> createUserExamSession(@Path("exam_id") String examId, @Body ExamPaperStrategy strategy);
}
