/*
 * Receives notifications from a QTI page's JavaScript during preview and mostly ignores them. Only
 * the load-finished callback does anything, and it just logs the position. Answer changes, local
 * log lines, comment audio and hints are dropped, so preview never stores answers, plays audio or
 * posts events.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.qti.js;

import android.webkit.JavascriptInterface;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

public class JsNotifyPreviewService implements JsNotifyApi {

    public static final String TAG = "JsNotifyPreviewService";

    /**
     * Stored from the constructor, but none of the callbacks below read it.
     */
    private ProblemContext mProblemContext;

    /**
     * 构造器
     *
     * @param problemContext 习题上下文环境
     */
    public JsNotifyPreviewService(ProblemContext problemContext) {
        ExpLog.d(TAG, "JsNotifyPreviewService create");
        this.mProblemContext = problemContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JavascriptInterface
    @Override
    public void onLoadQuizFinish(int position, boolean isSupportQuizType, boolean isAutoChangePage, String extraSettingsJson) {
        final String ACTION = "JsNotifyPreviewService#onLoadQuizFinish()";

        // Only the position is logged; the support, auto-page and extra-settings values are not
        // stored anywhere.
        ExpLog.d(ACTION, "position=" + position);
    }

    /**
     * Answer changes are ignored in preview, so nothing is saved and no paging happens.
     */
    @JavascriptInterface
    @Override
    public void onUserAnswerChange(int position, String qtiAnswerJson, boolean isAutoChangePage, boolean isValid) {

    }

    @JavascriptInterface
    @Override
    public void printLocalLog(String msg) {

    }

    @JavascriptInterface
    @Override
    public void startCommentAudio(String audioUrl) {

    }

    @JavascriptInterface
    @Override
    public void stopCommentAudio(String audioUrl) {
    }

    @Override
    public void getHint(String pageData, String title) {

    }
}
