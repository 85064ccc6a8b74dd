/*
 * Posts three paper player events, each under its own name with one value: the new position, the
 * start-answer info on load, or the question mark info.
 */
package com.nd.ele.android.exp.core.provider;

import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.hy.android.commons.bus.EventBus;

/**
 * The events the paper player posts to the screens around it.
 */
public final class ExpPlayerEventProvider {

    /**
     * Private, so the class holds only static posters.
     */
    private ExpPlayerEventProvider() {
    }

    public static void postCurrentPositionChange(int position) {
        EventBus.postEvent("ele.exp.core.ON_CURRENT_POSITION_CHANGE", position);
    }

    public static void postPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {
        EventBus.postEvent("ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS", startAnswerInfo);
    }

    public static void postQuestionMark(QuestionMarkInfo questionMarkInfo) {
        EventBus.postEvent("ele.exp.core.ON_QUESTION_MARK", questionMarkInfo);
    }
}
