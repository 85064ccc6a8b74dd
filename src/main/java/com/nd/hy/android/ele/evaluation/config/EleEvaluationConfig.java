package com.nd.hy.android.ele.evaluation.config;

/**
 * The evaluation pages' settings: whether the user may rate what the page opens for.
 */
public final class EleEvaluationConfig {

    private static final EleEvaluationConfig INSTANCE = new EleEvaluationConfig();
    /**
     * Volatile, so a value set on one thread is seen by pages that read it on another; it is false
     * until set.
     */
    private volatile boolean mCanUserEvaluate;

    private EleEvaluationConfig() {
    }

    public static EleEvaluationConfig getInstance() {
        return INSTANCE;
    }

    public void setCanUserEvaluate(boolean canUserEvaluate) {
        mCanUserEvaluate = canUserEvaluate;
    }
}
