package com.nd.ele.android.exp.core.utils;

import com.nd.ele.android.exp.data.model.QuestionTypeInfo;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * What kind of question a quiz is, by the code of its type information.
 */
public final class ExpBizUtil {

    /**
     * Key of the quiz expand value that holds its QuestionTypeInfo.
     */
    private static final String EXPAND_QT_INFO = "EXPAND_QT_INFO";

    private ExpBizUtil() {
    }

    public static boolean isMultiChoice(Quiz quiz) {
        return "MULTIPLE_CHOICE".equals(getCode(quiz));
    }

    public static boolean isSingleChoice(Quiz quiz) {
        return "SINGLE_CHOICE".equals(getCode(quiz));
    }

    public static boolean isSurvey(Quiz quiz) {
        return "SURVEY".equals(getCode(quiz));
    }

    public static boolean isSurveyOrMatrixscale(Quiz quiz) {
        // Matrix-scale questions count here as well.
        return isSurvey(quiz) || "MATRIX_SCALE".equals(getCode(quiz));
    }

    /** One choice settles the answer (single choice, true or false): the player may turn the page. */
    public static boolean checkAutoChangePage(Quiz quiz) {
        // A quiz without a type code never turns the page, since equals(null) is false.
        return isSingleChoice(quiz) || "JUDGMENT".equals(getCode(quiz));
    }

    /** A subjective question may be answered with photos. */
    public static boolean isNeedAttachment(ProblemContext problemContext, int quizIndex) {
        // Uses the same rule as the can-do mark: only subjective questions with type information.
        return supportCandoMark(problemContext.getQuiz(quizIndex));
    }

    /** A subjective question: the user marks it "can do" or "can't do" himself. */
    public static boolean supportCandoMark(Quiz quiz) {
        QuestionTypeInfo questionTypeInfo = getQuestionTypeInfo(quiz);
        // A quiz without type information counts as objective, so it gets no mark.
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
        // An expand value of any other type is treated as missing.
        return questionTypeInfo instanceof QuestionTypeInfo ? (QuestionTypeInfo) questionTypeInfo : null;
    }
}
