/*
 * Builds a player view for one quiz and adds it to a FrameLayout the caller supplies. The
 * overloads form a chain. The MapScriptable form reads the question, the user answer and the
 * container from the map. The Question form converts the question to a Quiz. The Quiz form fills
 * in a default problem type. The last form builds a ProblemContext holding just that quiz, finds a
 * QuizPlayerAdapter for it, asks it for the view at index 0 and appends that view. Any null input,
 * missing adapter or missing view ends the chain with nothing added.
 */
package com.nd.ele.android.exp.core.extra.helper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapterManager;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.util.SdpEventMapUtils;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class QuizPlayerViewHelper {
    /**
     * Log tag for the two error messages written by the full overload.
     */
    private static String TAG = "QuizPlayerViewHelper";

    /**
     * A null map does nothing. The "fl_container" entry is used only if it is a FrameLayout;
     * otherwise the container is null and the final overload returns silently.
     */
    public static void inflateQuizPlayerView(Context ctx, MapScriptable mapScriptable) {
        if (mapScriptable != null) {
            Question question = SdpEventMapUtils.readValue(mapScriptable, "question", Question.class);
            UserAnswerInfo userAnswerInfo = SdpEventMapUtils.readValue(mapScriptable, "user_answer", UserAnswerInfo.class);
            Object obj = mapScriptable.get("fl_container");
            FrameLayout containerViewGroup = null;
            if (obj instanceof FrameLayout) {
                containerViewGroup = (FrameLayout)obj;
            }
            inflateQuizPlayerView(ctx, question, userAnswerInfo, containerViewGroup);
        }
    }

    /**
     * Converts the Question through ExpResourceManager before delegating; a null quiz from that
     * conversion is rejected by the final overload.
     */
    public static void inflateQuizPlayerView(Context ctx, Question question, UserAnswerInfo userAnswerInfo, FrameLayout containerViewGroup) {

        Quiz quiz = ExpResourceManager.transformQuestionToQuiz(question);
        inflateQuizPlayerView(ctx, quiz, userAnswerInfo, containerViewGroup);
    }

    /**
     * Supplies 18 as the default problem type.
     */
    public static void inflateQuizPlayerView(Context ctx, Quiz quiz, UserAnswerInfo userAnswerInfo, FrameLayout containerViewGroup) {
        inflateQuizPlayerView(ctx, quiz, userAnswerInfo, containerViewGroup, 18);
    }

    /**
     * Returns without effect when ctx, quiz or containerViewGroup is null.
     */
    public static void inflateQuizPlayerView(Context ctx, Quiz quiz, UserAnswerInfo userAnswerInfo, FrameLayout containerViewGroup, int problemType) {
        if (ctx == null || quiz == null || containerViewGroup == null ){
            return;
        }

        // The context holds exactly one quiz, so every lookup below uses position 0.
        int index = 0;

        ProblemContext problemContext = new ProblemContext();
        problemContext.setTotalQuizCount(1);
        problemContext.setProblemType(problemType);
        problemContext.updateQuizByIndex(index, quiz);
        // Stores the user answer in the context before the adapter is created from it.
        ExpAnswerObtainManager.updateUserAnswer(problemContext, userAnswerInfo, index);

        // A fresh config is built on each call and handed only to the adapter lookup.
        ExpCoreConfig config = new ExpCoreConfig.Builder()
                .setDismissBottomScrollArrowhead(true)
                .setDismissCompositeSeparate(true)
                .setResultMode(-1)
                .build();
        QuizPlayerType quizPlayerType = ExpResourceManager.getQuizPlayerType(problemContext, index);
        QuizPlayerAdapter quizPlayerAdapter = QuizPlayerAdapterManager.getInstance().findQuizPlayerAdapter(quizPlayerType, ctx, problemContext, config);
        // No matching adapter for the derived player type: logs and leaves the container
        // untouched.
        if (quizPlayerAdapter == null) {
            ExpLog.e(TAG, "quizPlayerAdapter is null.");
            return;
        }

        View quizPlayerView = quizPlayerAdapter.getQuizView(index);
        if (quizPlayerView == null) {
            ExpLog.e(TAG, "quizPlayerView is null.");
            return;
        }

        // Appends without removing existing children, so two calls on the same container leave two
        // player views in it.
        containerViewGroup.addView(quizPlayerView);
    }
}
