package com.nd.ele.android.exp.core.extra.helper;

import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.QuizDragRule;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * The user's answers of the running answering, as the screens around the player ask for them.
 */
public final class UserAnswerHelper {

    private UserAnswerHelper() {
    }

    /** The branch rules of an open paper jumped over the quiz at the position. */
    public static boolean isDragRuleDispense(int position) {
        // No branch rule cached for the position counts as not jumped over.
        QuizDragRule quizDragRule = ExpCacheManager.getInstance().getQuizDragRule(position);
        return quizDragRule != null && quizDragRule.isDispense();
    }

    /** How many quizzes of the paper are not answered. */
    public static int getPaperUndoCount(ProblemContext problemContext) {
        int undo = 0;
        for (int i = 0; i < problemContext.getQuizTotalCount(); i++) {
            Answer answer = problemContext.getUserAnswer(i);
            // A quiz with no answer at all counts as undone, the same as one not done. With 0
            // quizzes the count is 0.
            if (answer == null || !answer.isDone()) {
                undo++;
            }
        }
        return undo;
    }
}
