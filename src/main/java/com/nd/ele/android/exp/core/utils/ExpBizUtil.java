package com.nd.ele.android.exp.core.utils;

import com.nd.ele.android.exp.data.model.QuestionTypeInfo;
import com.nd.hy.android.problem.core.model.quiz.Quiz;

/**
 * What kind of question a quiz is, by the code of its type information.
 */
public final class ExpBizUtil {

    private static final String EXPAND_QT_INFO = "EXPAND_QT_INFO";

    private ExpBizUtil() {
    }

    public static boolean isMultiChoice(Quiz quiz) {
        return "MULTIPLE_CHOICE".equals(getCode(quiz));
    }

    /** A subjective question: the user marks it "can do" or "can't do" himself. */
    public static boolean supportCandoMark(Quiz quiz) {
        QuestionTypeInfo questionTypeInfo = getQuestionTypeInfo(quiz);
        return questionTypeInfo != null && !questionTypeInfo.isObjective();
    }

    private static String getCode(Quiz quiz) {
        QuestionTypeInfo questionTypeInfo = getQuestionTypeInfo(quiz);
        return questionTypeInfo == null ? null : questionTypeInfo.getCode();
    }

    private static QuestionTypeInfo getQuestionTypeInfo(Quiz quiz) {
        if (quiz == null) {
            return null;
        }
        Object questionTypeInfo = quiz.getSerialExpand(EXPAND_QT_INFO);
        return questionTypeInfo instanceof QuestionTypeInfo ? (QuestionTypeInfo) questionTypeInfo : null;
    }
}
