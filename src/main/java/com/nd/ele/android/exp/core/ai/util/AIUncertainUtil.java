/*
 * Builds the parameter of an AI assistant event for one question position and posts it through
 * AIManager. Whether the question is objective is read from the quiz at that position in the
 * shared problem context of ExpCacheManager.
 */
package com.nd.ele.android.exp.core.ai.util;

import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.core.ai.model.AIEventParam;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.data.model.QuestionTypeInfo;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * Tells the AI assistant what happened to the question at a position (shown, hidden, answered,
 * loaded), with whether the question is objective.
 */
public final class AIUncertainUtil {

    private AIUncertainUtil() {
    }

    public static void postEvent(int event, int position) {
        AIEventParam param = new AIEventParam();
        param.position = position;
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        // There may be no problem context, or no quiz at the position; each null falls through to
        // the objective test below.
        Quiz quiz = problemContext == null ? null : problemContext.getQuiz(position);
        Object questionTypeInfo = quiz == null ? null : quiz.getSerialExpand("EXPAND_QT_INFO");
        // The flag is false whenever the quiz, its "EXPAND_QT_INFO" expansion or a
        // QuestionTypeInfo is missing, so events still post before a paper is loaded.
        param.isObjective = questionTypeInfo instanceof QuestionTypeInfo && ((QuestionTypeInfo) questionTypeInfo).isObjective();
        AIManager.getInstance().postEvent(event, param);
    }
}
