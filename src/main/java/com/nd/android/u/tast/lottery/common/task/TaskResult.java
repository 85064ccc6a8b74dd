package com.nd.android.u.tast.lottery.common.task;

/** Where a prize claim stands: not known yet, or how it ended. */
public enum TaskResult {
    /**
     * None is the only value getClaimResult ever gives.
     */
    None,
    Success,
    Error,
    Cancel,
    CompleteTask
}
