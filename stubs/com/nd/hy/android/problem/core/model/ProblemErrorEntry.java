/*
 * Stand-in for the problem engine (com.nd.hy.android.problem): what went wrong while a paper or a
 * quiz loaded, handed to the host's load-error event.
 */
package com.nd.hy.android.problem.core.model;

public class ProblemErrorEntry {

    private final Throwable mThrowable;

    public ProblemErrorEntry(Throwable throwable) {
        mThrowable = throwable;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }
}
