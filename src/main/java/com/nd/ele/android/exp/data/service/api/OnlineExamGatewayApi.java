package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.ResultUserExamSession;
import com.nd.ele.android.exp.data.model.period.OnlineAnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.OnlineResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * 在线测评的网关接口
 */
public interface OnlineExamGatewayApi {

    /**
     * 在线测评详情
     *
     * @param onlineExamId 在线测评ID
     * @return Observable<OnlineExamDetail>
     */
    @GET("/v2/online_exam_details/{online_exam_id}")
    Observable<OnlineExamDetail> getOnlineExamDetail(@Path(value = "online_exam_id") String onlineExamId);

    /**
     * 测评规则
     *
     * @param onlineExamId 在线测评ID
     * @param action 动作
     * @return Observable<ActionRules>
     */
    @GET("/v1/online_exams/{online_exam_id}/action_rules")
    Observable<ActionRules> actionRules(@Path(value = "online_exam_id") String onlineExamId,
                                        @Query("action") String action);

    /**
     * 获取继续考试的准备内容
     *
     * @param userExamSessionId 周期性测评某个Session下的记录
     * @return Observable<ContinuePrepare>
     */
    @GET("/v1/user_exam_sessions/{user_exam_session_id}/continue_prepare")
    Observable<ContinuePrepare> getContinuePrepare(@Path("user_exam_session_id") String userExamSessionId);

    /**
     * 获取考前准备的内容
     *
     * @param periodicExamSessionId 周期性测评ID
     * @return Observable<Prepare>
     */
    @GET("/v1/periodic_exam_sessions/{periodic_exam_session_id}/prepare")
    Observable<Prepare> getPrepare(@Path("periodic_exam_session_id") String periodicExamSessionId);

    /**
     * getResultAndExam
     *
     * @param userExamSessionId 考试Session ID
     * @param userLatestAnswerTime 本地用户答案最新提交时间，可以为空，为空表示本地没有任何用户答案
     * @return Observable<PeriodicResultAndExam>
     */
    @GET("/v1/periodic_exam_session_user/user_exam_session/{user_exam_session_id}/result_and_exam")
    Observable<PeriodicResultAndExam> getResultAndExam(
            @Path(value = "user_exam_session_id") String userExamSessionId,
            @Query(value = "user_latest_answer_time") Long userLatestAnswerTime);

    /**
     * 获取对应考试Session的提交内容中，最新更新或提交的内容
     *
     * @param userLatestAnswerTime 本地用户答案最新提交时间，可以为空，为空表示本地没有任何用户答案
     * @param userExamSessionId 考试Session ID
     * @param size 用户答案返回个数
     * @return Observable<PeriodicResultAndQuestionMark>
     */
    @GET("/v1/periodic_exam_session_user/user_exam_session/{user_exam_session_id}/result_and_question_marks")
    Observable<PeriodicResultAndQuestionMark> getResultAndQuestionMark(
            @Path("user_exam_session_id") String userExamSessionId,
            @Query("user_latest_answer_time") Long userLatestAnswerTime,
            @Query("size") int size);


    /**
     * 获得在线测评的批阅结果和分析策略信息（包括答案提交时间、批阅结果, 分析策略）
     *
     * @param userExamSessionId 考试Session ID
     * @param userLatestAnswerTime 本地用户答案最新提交时间，可以为空，为空表示本地没有任何用户答案
     * @param questionMarkOnly true 则只需要返回用户的批阅结果，false则需要返回用户的批阅结果及其他Session的分析统计内容,
     * @param size 用户答案返回个数
     * @return Observable<OnlineResultAndQuestionMark>
     */
    @GET("/v1/periodic_exam_session_user/user_exam_session/{user_exam_session_id}/result_and_question_marks")
    Observable<OnlineResultAndQuestionMark> getQuestionMarkAndAnalysisStrategy(
            @Path("user_exam_session_id") String userExamSessionId,
            @Query("user_latest_answer_time") Long userLatestAnswerTime,
            @Query("question_mark_only") boolean questionMarkOnly,
            @Query("size") int size);


    /**
     * 获得在线测评的答案提交时间和分析策略信息
     *
     * @param userExamSessionId 考试Session ID
     * @param userLatestAnswerTime 本地用户答案最新提交时间，可以为空，为空表示本地没有任何用户答案
     * @param questionMarkOnly true 则返回用户的分析统计内容
     * @param size 用户答案返回个数
     * @return Observable<OnlineAnalysisStrategy>
     */
    @GET("/v1/periodic_exam_session_user/user_exam_session/{user_exam_session_id}/result_and_question_marks")
    Observable<OnlineAnalysisStrategy> getAnalysisStrategy(@Path("user_exam_session_id") String userExamSessionId,
                                                           @Query("user_latest_answer_time") Long userLatestAnswerTime,
                                                           @Query("question_mark_only") boolean questionMarkOnly,
                                                           @Query("size") int size);

    /**
     * 根据测评ID和用户ID, 返回用户的测评批阅结果和bySession的PeriodicExamSessionInfo汇总结果信息
     * @param onlineExamId 在线测评ID
     * @return Observable<List<PeriodicExamSessionInfo>>
     */
    @GET("/v1/users/periodic_exam_sessions")
    Observable<List<PeriodicExamSessionInfo>> getPeriodicExamSessionInfos(@Query("online_exam_id") String onlineExamId);

    /**
     * 根据测评ID，用户ID返回用户的测评批阅结果和bySession的UserExamSession对象的列表
     * @param onlineExamId 在线测评ID
     * @param page 分页页码
     * @param size 分页大小
     * @return PagerContainer<ResultUserExamSession>
     */
    @GET("/v2/periodic_exam_session_user/user_exam_sessions")
    Observable<PagerContainer<ResultUserExamSession>> getPeriodicExamSessionList(
            @Query("online_exam_id") String onlineExamId,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * getOnlineResultAndQuestionMark
     *
     * @param userExamSessionId 考试Session ID
     * @param userLatestAnswerTime 本地用户答案最新提交时间，可以为空，为空表示本地没有任何用户答案
     * @param size 用户答案返回个数
     * @return Observable<PeriodicResultAndQuestionMark>
     */
    @GET("/v1/online_exam_user/user_exam_session/{user_exam_session_id}/result_and_question_marks")
    Observable<PeriodicResultAndQuestionMark> getOnlineResultAndQuestionMark(
            @Path(value = "user_exam_session_id") String userExamSessionId,
            @Query(value = "user_latest_answer_time") Long userLatestAnswerTime,
            @Query(value = "size") int size);

}
