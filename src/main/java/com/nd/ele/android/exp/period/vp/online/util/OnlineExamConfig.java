/*
 * Builds the configuration for the standard response container used by online exams. Three public
 * overloads take the single-response flag, session, score visibility, description, exam name and
 * result show mode from either an exam detail or an AI result. They pass these to one private
 * builder. The exam-detail path marks the result as AI only when asked, while the AI-result path
 * always does.
 */
package com.nd.ele.android.exp.period.vp.online.util;

import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.data.model.SubmitConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.model.MarkStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;

public class OnlineExamConfig {

    public static StandardResponseContainerConfig.Builder getStandardResponseBuilder(String examSessionId,
                                                                                     OnlineExamDetail onlineExamDetail) {
        // Defaults to a non-AI result.
        return getStandardResponseBuilder(examSessionId, onlineExamDetail, false);
    }

    /**
     * 获取答题容器配置
     *
     * @param examSessionId       考试Session ID
     * @param onlineExamDetail    在线考试详情
     * @return 答题配置
     */
    public static StandardResponseContainerConfig.Builder getStandardResponseBuilder(String examSessionId,
                                                                                     OnlineExamDetail onlineExamDetail,
                                                                                     boolean isAIRst) {
        boolean isSingleResponse = onlineExamDetail.isSingleResponse();
        PeriodicExamSession periodicExamSession = onlineExamDetail.getPeriodicExamSession();

        // getPeriodicExam() is dereferenced directly, so the detail must carry a periodic exam,
        // while the session itself may be null.
        return build(isSingleResponse, periodicExamSession, examSessionId,
                onlineExamDetail.showScore(), onlineExamDetail.getPeriodicExam().getDescription(),
                onlineExamDetail.getExamName(), ResultShowModeUtil.get(onlineExamDetail), isAIRst);
    }

    public static StandardResponseContainerConfig.Builder getStandardResponseBuilder(String examSessionId,
                                                                                     PeriodicResultAndQuestionMark
                                                                                             periodicResultAndQuestionMark) {

        boolean showScore = periodicResultAndQuestionMark.showScore();
        boolean isSingleResponse = periodicResultAndQuestionMark.isSingleResponse();
        PeriodicExamSession periodicExamSession = periodicResultAndQuestionMark.getPeriodicExamSession();

        // The description is read through getPeriodicExamSession().getExam(), so this overload
        // needs a session with an exam even though build itself accepts a null session.
        return build(isSingleResponse, periodicExamSession, examSessionId, showScore, periodicResultAndQuestionMark
                .getPeriodicExamSession().getExam().getDescription(), periodicResultAndQuestionMark.getExamName(),
                ResultShowModeUtil.get(periodicResultAndQuestionMark), true);
    }

    private static StandardResponseContainerConfig.Builder build(boolean isSingleResponse, PeriodicExamSession
            periodicExamSession, String examSessionId, boolean showScore, String describe, String examName, int
                                                                         resultShowMode, boolean isAIRst) {
        // Single-response exams use submit button type 2 and all others use 0; the same flag sets
        // problem type 3 or 1 below.
        int submitAnswerBtnType = isSingleResponse ? 2 : 0;
        MarkStrategy markStrategy = null;
        // A missing session leaves the mark strategy null; when a session is present, its exam
        // must be non-null.
        if (periodicExamSession != null) {
            PeriodicExamSession.Exam exam = periodicExamSession.getExam();
            markStrategy = exam.getMarkStrategy();
        }
        SubmitConfig submitConfig = new SubmitConfig(submitAnswerBtnType, markStrategy);

        // Result component address carrying both flags as query values; for example, showScore
        // true and isAIRst false gives the suffix ?show_score=true&is_ai_rst=false.
        String resultCmp = "cmp://com.nd.sdp.component.elearning-exam-player/online_exam_score_result?show_score=" +
                showScore + "&is_ai_rst=" + isAIRst ;

        ExpFloatBtnConfig floatBtnConfig = new ExpFloatBtnConfig.Builder()
                .setShowFeedback(true)
                .build();

        // The builder is returned unbuilt, and callers such as the presenter call build()
        // themselves. Timer, answer dispatcher and marking are always on, and the answer-card flag
        // copies the float button config's value so the two agree.
        return new StandardResponseContainerConfig.Builder()
                .setProblemType(isSingleResponse ? 3 : 1)
                .setIsOnlineExam(true)
                .setSubmitConfig(submitConfig)
                .setSessionId(examSessionId)
                .setTitleShowTimer(true)
                .setOpenAnswerDispatcher(true)
                .setResultCmp(resultCmp)
                .setResponseDescribe(describe)
                .setExamName(examName)
                .setIsMarkCando(true)
                .setFloatBtnConfig(floatBtnConfig)
                .setDismissAnswerCard(floatBtnConfig.isDismissAnswerCard())
                .setResultShowMode(resultShowMode);
    }
}
