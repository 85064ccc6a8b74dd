package com.nd.ele.android.exp.core.ai.model;

/**
 * How many questions of the paper are answered (done) out of how many (total) when it is submitted.
 */
public class SubmitEventParam {

    public final int done;

    public final int total;

    /**
     * Immutable once made; both counts are kept as given, unchecked.
     */
    public SubmitEventParam(int done, int total) {
        this.done = done;
        this.total = total;
    }
}
