package com.nd.android.im.remind.sdk.basicService.data.strategy;

/**
 * Fires at a time: once at the start time, or, when cyclic (1), by the cron expression from the
 * start time until the end time (0: no end). custom is 1 when the user wrote the cycle.
 */
public class RemindStrategyTime extends BaseRemindStrategy {

    private String mCronExpression;
    /**
     * 1 means cyclic; any other value means one time only.
     */
    private int mIsCyclic;
    private long mStartTime;
    /**
     * 0 means no end. Times are epoch milliseconds, compared by TimeUtils against
     * System.currentTimeMillis.
     */
    private long mEndTime;
    private int mCustom;

    public String getCronExpression() {
        return mCronExpression;
    }

    public void setCronExpression(String pCronExpression) {
        mCronExpression = pCronExpression;
    }

    public int getIsCyclic() {
        return mIsCyclic;
    }

    public void setIsCyclic(int pIsCyclic) {
        mIsCyclic = pIsCyclic;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long pStartTime) {
        mStartTime = pStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long pEndTime) {
        mEndTime = pEndTime;
    }

    public int getCustom() {
        return mCustom;
    }

    public void setCustom(int pCustom) {
        mCustom = pCustom;
    }
}
