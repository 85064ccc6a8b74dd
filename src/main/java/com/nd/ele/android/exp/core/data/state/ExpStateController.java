package com.nd.ele.android.exp.core.data.state;

import com.nd.ele.android.exp.core.data.state.answer.controller.AnswerController;

/**
 * The state of the running answering that its screens share: whether answers are being sent.
 */
public final class ExpStateController {

    private static final ExpStateController INSTANCE = new ExpStateController();

    /**
     * One AnswerController for the process, so its submitting and forbidden flags outlive a screen
     * until reset().
     */
    private final AnswerController mAnswerController = new AnswerController();

    private ExpStateController() {
    }

    public static ExpStateController getInstance() {
        return INSTANCE;
    }

    public AnswerController getAnswerController() {
        return mAnswerController;
    }
}
