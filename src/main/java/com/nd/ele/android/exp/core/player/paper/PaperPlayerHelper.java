package com.nd.ele.android.exp.core.player.paper;

import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * The pages of the paper player: one a quiz, and, when a whole paper is answered (problem types 1
 * and 5), the answer card after the last quiz.
 */
public final class PaperPlayerHelper {

    private PaperPlayerHelper() {
    }

    public static boolean showAnswerCardInLastPager(ProblemContext problemContext) {
        int problemType = problemContext.getProblemType();
        // Types 1 and 5 get an answer card page after the last quiz.
        return problemType == 1 || problemType == 5;
    }

    public static boolean isAnswerCardPager(ProblemContext problemContext, int position) {
        // Any position at or past the quiz count is the card. With 10 quizzes, the card is
        // position 10.
        return problemContext != null && showAnswerCardInLastPager(problemContext)
                && position >= problemContext.getCurrentQuizCount();
    }

    public static boolean isResponsePager(ProblemContext problemContext, int position) {
        return problemContext != null && problemContext.isResponseType(position) && !isAnswerCardPager(problemContext, position);
    }

    public static boolean isLastQuiz(ProblemContext problemContext, int position) {
        // Ignores the card: count−1 is the last quiz even when the card follows it.
        return problemContext != null && position == problemContext.getCurrentQuizCount() - 1;
    }

    /** No page comes after this one. */
    public static boolean isLastPager(ProblemContext problemContext, int position) {
        // With the card the last page is at the quiz count (10 quizzes: 10), without it at count−1
        // (9). problemContext must not be null here.
        int lastPosition = problemContext.getCurrentQuizCount() - (showAnswerCardInLastPager(problemContext) ? 0 : 1);
        return position >= lastPosition;
    }
}
