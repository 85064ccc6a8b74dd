package com.nd.ele.android.exp.core.player.quiz.adapter.qti.js;

/**
 * What the QTI player page asks the app (window.JsDataBridgeApi): the problem type, the quiz and
 * the user's answer at a position, its scores, explanation and remarks, and how to show them.
 */
public interface JsDataBridgeApi {

    String getQtiType();

    boolean showCompositeSeparate();

    String getQuizPositionIndicator(int position);

    /**
     * The positions here are quiz positions; the results are JSON text for the page.
     */
    String getQuizJson(int position);

    String getQuizScoreJson(int position);

    boolean checkAutoChangePage(int position);

    String getUserAnswerJson(int position);

    String getExplainJson(int position);

    String getCommentJson(int position);

    String getLangCode();

    int getFontSizeDiff();

    boolean isDismissBottomScrollArrowhead();
}
