package com.nd.ele.android.exp.period.common.type;

/**
 * Where fetching an exam's prepare (its paper before answering) is: not started, not needed
 * (answered question by question), on its way, done, failed.
 */
public enum PrepareStatus {
    UN_START,
    /**
     * Unlike SUCCESS, there is no prepare to fetch at all.
     */
    NEEDLESS,
    STARTING,
    SUCCESS,
    ERROR
}
