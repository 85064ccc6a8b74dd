/*
 * Turns notifications from a QTI page's JavaScript into quiz state, stored answers and EventBus
 * events. When a quiz finishes loading, its load flags are saved on the Quiz and a load-finished
 * event is posted. When an answer changes, the JSON is parsed and written to the user's Answer
 * through ExpAnswerObtainManager and ProblemContext. An answer-change event follows, and depending
 * on problem type and config, a next-quiz or auto-submit event. Comment audio plays through the
 * shared RecordPlayerManager, whose listener drives the ICommentAudioCallback animation. Hint
 * texts are joined and handed to AIManager.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.qti.js;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.nd.android.social.audiorecorder.util.RecordPlayerManager;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.model.SubmitConfig;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.ICommentAudioCallback;
import com.nd.ele.android.exp.core.utils.ExpBizUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsNotifyService implements JsNotifyApi {

    public static final String TAG = "JsNotifyService";

    /**
     * Shared quiz state; answer updates and quiz flags are written into it.
     */
    private ProblemContext mProblemContext;
    /**
     * Decides whether automatic page turns and automatic submission are allowed.
     */
    private ExpCoreConfig mExpCoreConfig;

    /**
     * May be null; every use is guarded, so audio still plays without an animation callback.
     */
    private ICommentAudioCallback mCommentAudioCallback;

    /**
     * 构造器
     *
     * @param problemContext 习题上下文环境
     * @param expCoreConfig  Exp配置
     */
    public JsNotifyService(ProblemContext problemContext, ExpCoreConfig expCoreConfig,
                           ICommentAudioCallback commentAudioCallback) {
        ExpLog.d(TAG, "JsNotifyService create");
        this.mProblemContext = problemContext;
        this.mExpCoreConfig = expCoreConfig;
        this.mCommentAudioCallback = commentAudioCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JavascriptInterface
    @Override
    public void onLoadQuizFinish(int position, boolean isSupportQuizType, boolean isAutoChangePage, String extraSettingsJson) {
        final String ACTION = "JsNotifyService#onLoadQuizFinish()";

        ExpLog.d(ACTION, "position=" + position + "; isSupportQuizType=" + isSupportQuizType);

        // If no quiz is at this position, nothing is stored and no event is posted.
        Quiz quiz = mProblemContext.getQuiz(position);
        if (quiz != null) {
            quiz.putSerialExpand("IS_SUPPORT_QUIZ_TYPE", isSupportQuizType);
            quiz.putSerialExpand("AUTO_CHANGE_PAGE", isAutoChangePage);
            // The event goes out after the two flags are stored, so a handler that reads them sees
            // this load's values. EXTRA_SETTINGS is stored only after the post.
            EventBus.postEvent("ele.exp.core.ON_QUIZ_LOAD_FINISHED", position);
            quiz.putSerialExpand("EXTRA_SETTINGS", extraSettingsJson);
        }
    }

    @JavascriptInterface
    @Override
    public void onUserAnswerChange(int position, String qtiAnswerJson, boolean isAutoChangePage, boolean isValid) {
        // Logging comes before the response-type check, so every change is logged, including ones
        // that are then dropped.
        printAnswerChangeLocalLog(position, qtiAnswerJson);

        // Positions the context does not treat as a response type are not stored and produce no
        // events.
        if (!mProblemContext.isResponseType(position)) {
            return;
        }

        final String ACTION = "JsNotifyService#onUserAnswerChange()";
        ExpLog.d(ACTION, "need update user answer position=" + position);
        // An empty or null answer JSON, or an out-of-range position, leaves the stored answer
        // unchanged and posts nothing.
        if (position >= 0 && position < mProblemContext.getCurrentQuizCount()
                && !TextUtils.isEmpty(qtiAnswerJson)) {

            updateUserAnswer(qtiAnswerJson, position, isValid);
            // Posted as sticky, so a subscriber that registers later still gets the last changed
            // position.
            EventBus.postEventSticky("ele.exp.core.ON_ANSWER_CHANGE", position);

            if (isAutoChangePage) {
                // Types 1 and 5 move to the next quiz when the config allows it. Types 3 and 4
                // auto-submit when the submit button type is 2. Any other type never turns the
                // page.
                switch (mProblemContext.getProblemType()) {
                    case 1:
                    case 5:
                        if (mExpCoreConfig.isCanAutoChangePage()) {
                            EventBus.postEvent("ele.exp.core.ON_NEXT_QUIZ", position);
                        }
                        break;
                    case 3:
                    case 4: {
                        SubmitConfig submitConfig = mExpCoreConfig.getSubmitConfig();
                        if (submitConfig != null && submitConfig.getSubmitAnswerBtnType() == 2) {
                            EventBus.postEvent("ele.exp.core.AUTO_SUBMIT_ANSWER", position);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    @JavascriptInterface
    @Override
    public void printLocalLog(String msg) {
        ExpLog.iQtiLocal(TAG, msg);
    }

    /**
     * 用户答案变化, 记录本地
     *
     * @param position   quiz索引
     * @param qtiContent 答案内容
     */
    private void printAnswerChangeLocalLog(int position, String qtiContent) {
        // Records the paper answer id, the question id looked up by position, and the raw answer,
        // for local tracing.
        ExpLog.iLocal(TAG, "action=onUserAnswerChange; userPaperAnswerId=" + ExpCacheManager.getInstance().getUserPaperAnswerId()
                + "; position=" + position + "; questionId=" + ExpPaperManager.findQuizIdByIndex(position) + "; qtiAnswer="
                + qtiContent);
    }

    /**
     * 更新用户答案
     *
     * @param qtiAnswerJson, 习题答案
     * @param position       quiz索引
     * @param isValid        quiz题目是否校验通过
     */
    private void updateUserAnswer(String qtiAnswerJson, int position, boolean isValid) {
        if (qtiAnswerJson != null) {
            Map<String, Object> qtiAnswerMap = null;
            try {
                // If parsing fails, the map stays null and the raw JSON is still saved as content
                // below.
                qtiAnswerMap = ObjectMapperUtils.getMapperInstance().readValue(qtiAnswerJson, Map.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Creates the Answer when none exists, so the updates below always have an object to
            // work on.
            Answer userAnswer = mProblemContext.getUserAnswerIfNullCreate(position);

            // A quiz that cannot be submitted gets its result computed with a null map, so none of
            // its content feeds into the result.
            boolean isSetCloseEye = !canSubmit(position, isValid); // 若当前题不能提交, 则不传入答案内容
            ExpAnswerObtainManager.updateQtiUserAnswerResult(mProblemContext, userAnswer, (isSetCloseEye ? null : qtiAnswerMap), position);

            // 不能提交时只保存答案内容
            if(canSubmit(position, isValid)) {
                userAnswer.syncSetContentAndSetWaitSubmitState(qtiAnswerJson);
            }else{
                userAnswer.setContent(qtiAnswerJson);
            }
            // Writes the updated Answer back at the same index so later reads through the context
            // see it.
            mProblemContext.updateAnswerByIndex(position , userAnswer);
        }
    }

    /**
     * 当前习题是否能提交答案 null = true
     *
     * @param position quiz索引
     * @param isValid  quiz题目是否校验通过
     * @return boolean, 提交 = true or 不能提交 = false
     */
    private boolean canSubmit(int position, boolean isValid) {
        // Only survey or matrix-scale quizzes depend on isValid. A survey with isValid=false gives
        // false, and any other quiz type gives true whatever isValid is.
        Quiz quiz = mProblemContext.getQuiz(position);

        boolean isSurveyOrMatrixScale;

        if (quiz == null) {
            isSurveyOrMatrixScale = false; // quiz数据未获取到时视为可提交
        } else {
            isSurveyOrMatrixScale = ExpBizUtil.isSurveyOrMatrixscale(quiz);
        }
        return !isSurveyOrMatrixScale || isValid;
    }

    @JavascriptInterface
    @Override
    public void startCommentAudio(String audioUrl) {
        final String ACTION = "JsNotifyService#startCommentAudio()";
        ExpLog.d(ACTION, "audioUrl=" + audioUrl);

        // The upload session is joined with "&", which adds it as one more parameter to a URL that
        // already has a query: "…?id=1" becomes "…?id=1&session=S".
        String playUrl = audioUrl + "&session=" + ExpCacheManager.getInstance().getUploadSession();
        // A new listener is registered before each playback so the animation follows this clip's
        // start and stop.
        RecordPlayerManager.getInstance().setPlayerListener(new RecordPlayerManager.IPlayerListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStartPlay() {
                if (mCommentAudioCallback != null) {
                    mCommentAudioCallback.startCommentAudioAnim();
                }
            }

            @Override
            public void onPlayTimeChange(int curTime, int maxTime) {

            }

            @Override
            public void onStopPlay(boolean isPlayFinished) {
                if (mCommentAudioCallback != null) {
                    mCommentAudioCallback.stopCommentAudioAnim();
                }
            }
        });

        RecordPlayerManager.getInstance().playMusic(playUrl);
    }

    @JavascriptInterface
    @Override
    public void stopCommentAudio(String audioUrl) {
        final String ACTION = "JsNotifyService#stopCommentAudio()";
        ExpLog.d(ACTION, "audioUrl=" + audioUrl);

        // The animation is stopped here directly, then playback itself is stopped on the shared
        // player.
        if (mCommentAudioCallback != null) {
            mCommentAudioCallback.stopCommentAudioAnim();
        }
        RecordPlayerManager.getInstance().stopMusic();
    }

    @JavascriptInterface
    @Override
    public void getHint(String pageData, String title) {
        // Joins the "content" of every entry under "hintFeedback", in key iteration order and with
        // no separator: entries "X" and "Y" give "XY". Empty contents are skipped.
        StringBuilder tip = new StringBuilder();
        try {
            JSONObject rst = new JSONObject(pageData);
            // tips
            JSONObject feedback = rst.getJSONObject("hintFeedback");
            Iterator<String> it = feedback.keys();
            while (it.hasNext()) {
                String key = it.next();
                String t = feedback.getJSONObject(key).getString("content");
                if (!TextUtils.isEmpty(t)) {
                    tip.append(t);
                }
            }
        } catch (Exception e) {
        }
        // Any JSON error is swallowed, so whatever text was collected before it, possibly none, is
        // still shown with the title.
        AIManager.getInstance().showSilenceAI(tip.toString(), title);
    }

}
