package com.nd.ele.android.exp.core.player.quiz.adapter.qti.js;

public interface JsNotifyApi {

    /**
     * js通知android加载完成
     * @param position 习题位置索引
     * @param isSupportQuizType 是否支持该题类型
     * @param isAutoChangePage 是否自动跳页
     * @param extraSettingsJson 额外信息集合
     */
    void onLoadQuizFinish(int position, boolean isSupportQuizType, boolean isAutoChangePage, String extraSettingsJson);

    /**
     * 答案变化通知
     * @param position 答案位置索引
     * @param qtiAnswerJson 习题答案
     * @param isAutoChangePage 是否自动跳页
     * @param isValid 答案是否合法
     */
    void onUserAnswerChange(int position, String qtiAnswerJson, boolean isAutoChangePage, boolean isValid);

    /**
     * JS 打印本地日志
     * @param msg 日志信息
     */
    void printLocalLog(String msg);

    /**
     * 开始播放批阅语音
     * @param audioUrl 语音url
     */
    void startCommentAudio(String audioUrl);

    /**
     * 停止播放批阅语音
     * @param audioUrl 语音url
     */
    void stopCommentAudio(String audioUrl);

    /**
     * 提示信息通知
     * @param pageData 提示数据json
     * @param title 原始提示
     */
    void getHint(String pageData, String title);

}
