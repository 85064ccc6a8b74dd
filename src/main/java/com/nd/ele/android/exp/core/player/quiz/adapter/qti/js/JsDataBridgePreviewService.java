/*
 * Supplies read-only quiz data to the JavaScript of a QTI page in a WebView for preview. Each
 * @JavascriptInterface method takes a quiz position from the page, reads from the shared
 * ProblemContext or ExpCoreConfig, and returns a JSON string, a flag or a number. Score and
 * comment lookups return null and composite separation is fixed to false, so the page gets only
 * quiz content, user answers, explanations and display settings. Both fields are set once in the
 * constructor, and no method writes to them.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.qti.js;

import android.webkit.JavascriptInterface;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.utils.LanguageUtils;
import com.nd.ele.android.exp.core.data.manager.ExpExplainManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.utils.ExpBizUtil;
import com.nd.ele.android.exp.core.utils.SdpFontHelper;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

public class JsDataBridgePreviewService implements JsDataBridgeApi {

    public static final String TAG = "JsDataBridgePreviewService";

    /**
     * Source of the problem type, quiz content, stored user answers and the position-to-index
     * mapping for every lookup below.
     */
    private ProblemContext mProblemContext;
    /**
     * Supplies the display switches: position indicator, explanation settings and the bottom
     * scroll arrow.
     */
    private ExpCoreConfig mExpCoreConfig;

    /**
     * 构造器
     *
     * @param problemContext 习题上下文环境
     * @param expCoreConfig  Exp配置
     */
    public JsDataBridgePreviewService(ProblemContext problemContext,
                                      ExpCoreConfig expCoreConfig) {
        ExpLog.d(TAG, "JsDataBridgePreviewService create");
        this.mProblemContext = problemContext;
        this.mExpCoreConfig = expCoreConfig;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @JavascriptInterface
    public String getQtiType() {
        // The int problem type is sent as text, so a type of 3 reaches the page as "3".
        return String.valueOf(mProblemContext.getProblemType());
    }

    @Override
    @JavascriptInterface
    public boolean showCompositeSeparate() {
        return false;
    }

    @Override
    @JavascriptInterface
    public String getQuizPositionIndicator(int position) {
        // The index is zero-based, so one is added: index 2 of 10 quizzes gives "3/10". When the
        // indicator is turned off, the page receives null instead.
        if (mExpCoreConfig.isShowPositionIndicator()) {
            return (mProblemContext.getQuizIndexByPosition(position) + 1)
                    + "/" + mProblemContext.getQuizTotalCount();
        } else {
            return null;
        }
    }

    @Override
    @JavascriptInterface
    public String getQuizJson(int position) {
        String quizJson = null;
        // A negative or too-large position returns null without calling getQuiz, as does a
        // position whose quiz is not loaded.
        if (position >= 0 && position < mProblemContext.getCurrentQuizCount()) {
            Quiz quiz = mProblemContext.getQuiz(position);
            if (quiz != null) {
                quizJson = quiz.getContent();
            }
        }
        return quizJson;
    }

    @Override
    @JavascriptInterface
    public String getQuizScoreJson(int position) {
        // Preview has no score data, so the page always receives null.
        return null;
    }

    @Override
    @JavascriptInterface
    public boolean checkAutoChangePage(int position) {
        Quiz quiz = mProblemContext.getQuiz(position);
        // ExpBizUtil decides from the quiz at this position whether the page should move on after
        // an answer.
        return ExpBizUtil.checkAutoChangePage(quiz);
    }

    @Override
    @JavascriptInterface
    public String getUserAnswerJson(int position) {
        String answerJson = null;

        // Same bounds rule as getQuizJson; null also comes back when no answer has been stored for
        // the position yet.
        if (position >= 0 && position < mProblemContext.getCurrentQuizCount()) {
            Answer userAnswer = mProblemContext.<Answer>getUserAnswer(position);

            if (userAnswer != null) {
                answerJson = userAnswer.getContentStr();
            }
        }

        return answerJson;
    }

    @Override
    @JavascriptInterface
    public String getExplainJson(int position) {
        // The explanation JSON is built by ExpExplainManager, which also receives the config to
        // apply its settings.
        return ExpExplainManager.getExplainJson(mProblemContext, position, mExpCoreConfig);
    }

    @Override
    @JavascriptInterface
    public String getCommentJson(int position) {
        // Preview shows no review comments, so the page always receives null.
        return null;
    }

    @Override
    @JavascriptInterface
    public String getLangCode() {
        return LanguageUtils.getLangCode();
    }

    @Override
    @JavascriptInterface
    public int getFontSizeDiff() {
        // Font size offset for the QTI player, taken from the app's font setting.
        return SdpFontHelper.getQtiPlayerFontDiff();
    }

    @Override
    @JavascriptInterface
    public boolean isDismissBottomScrollArrowhead() {
        return mExpCoreConfig.isDismissBottomScrollArrowhead();
    }
}
