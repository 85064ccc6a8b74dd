/*
 * Both public overloads take the periodic exam session from their argument and share one private
 * lookup. The lookup walks session, exam, analysis strategy and the show-question-score flag,
 * treating a null at any step as not configured.
 */
package com.nd.ele.android.exp.period.vp.online.util;

import com.nd.ele.android.exp.data.model.AnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;

/**
 * The result show mode of an online exam, from its session's exam's analysis strategy:
 * 2 the questions' scores are shown, 1 they are not, 0 not configured.
 */
public final class ResultShowModeUtil {

    private ResultShowModeUtil() {
    }

    public static int get(OnlineExamDetail onlineExamDetail) {
        return get(onlineExamDetail == null ? null : onlineExamDetail.getPeriodicExamSession());
    }

    public static int get(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        return get(resultAndQuestionMark == null ? null : resultAndQuestionMark.getPeriodicExamSession());
    }

    private static int get(PeriodicExamSession periodicExamSession) {
        PeriodicExamSession.Exam exam = periodicExamSession == null ? null : periodicExamSession.getExam();
        AnalysisStrategy analysisStrategy = exam == null ? null : exam.getAnalysisStrategy();
        Boolean isShowQuestionScore = analysisStrategy == null ? null : analysisStrategy.isShowQuestionScore();
        // A null flag gives 0, true gives 2 and false gives 1. For example, a session whose exam
        // has no analysis strategy yields 0.
        return isShowQuestionScore == null ? 0 : isShowQuestionScore ? 2 : 1;
    }
}
