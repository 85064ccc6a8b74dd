/*
 * Stand-in for the problem engine (com.nd.hy.android.problem): where an answer is on its way to
 * the answer service. A new answer has nothing to send (NONE); a change makes it WAIT_SUBMIT; it
 * is SUBMITTING while a request carries it and SUCCESS_SUBMIT once the service kept it.
 */
package com.nd.hy.android.problem.core.model.answer;

public enum AnswerSubmitState {
    NONE,
    WAIT_SUBMIT,
    SUBMITTING,
    SUCCESS_SUBMIT
}
