package com.nd.ele.android.exp.core.player.quiz.adapter.qti;

/**
 * Tells the QTI player page when a marker's audio remark starts and stops playing.
 */
public interface ICommentAudioCallback {

    /**
     * Starts the animation shown while the remark plays; stopCommentAudioAnim ends it.
     */
    void startCommentAudioAnim();

    void stopCommentAudioAnim();
}
