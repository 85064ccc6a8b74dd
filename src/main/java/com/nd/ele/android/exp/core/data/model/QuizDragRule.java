package com.nd.ele.android.exp.core.data.model;

/**
 * What the branch rules did to a quiz of an open paper: the quiz the user jumped here from
 * (going back returns there), or that it was skipped over (dispensed).
 */
public class QuizDragRule {

    /**
     * -1 means no previous quiz; the dispense constructor leaves it at -1.
     */
    private int mPreviousPosition = -1;
    private boolean mDispense;

    /** The quiz was reached by a jump from the one at the previous position. */
    public QuizDragRule(int previousPosition) {
        mPreviousPosition = previousPosition;
    }

    /** The quiz at the index was jumped over (or not). */
    public QuizDragRule(int quizIndex, boolean dispense) {
        mDispense = dispense;
    }

    public int getPreviousPosition() {
        return mPreviousPosition;
    }

    public boolean isDispense() {
        return mDispense;
    }

    public void setDispense(boolean dispense) {
        mDispense = dispense;
    }
}
