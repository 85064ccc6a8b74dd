package com.nd.ele.android.exp.core.data.model;

/**
 * Whether the user may leave the current quiz of an open paper, where to (the quiz index the
 * branch rule names) and, when not, why.
 */
public class PaperDragRule {

    /**
     * Unset fields read false, 0 and null, so a rule built with no setters forbids leaving and
     * targets quiz 0.
     */
    private boolean mCanDrag;
    private int mTargetPosition;
    private String mTipMsg;

    public boolean isCanDrag() {
        return mCanDrag;
    }

    public int getTargetPosition() {
        return mTargetPosition;
    }

    public String getTipMsg() {
        return mTipMsg;
    }

    /**
     * build() returns the same instance each time; setters called after build() still change that
     * rule.
     */
    public static class Builder {

        private final PaperDragRule mRule = new PaperDragRule();

        public Builder setCanDrag(boolean canDrag) {
            mRule.mCanDrag = canDrag;
            return this;
        }

        public Builder setTargetPosition(int targetPosition) {
            mRule.mTargetPosition = targetPosition;
            return this;
        }

        public Builder setTipMsg(String tipMsg) {
            mRule.mTipMsg = tipMsg;
            return this;
        }

        public PaperDragRule build() {
            return mRule;
        }
    }
}
