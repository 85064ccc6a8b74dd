package com.nd.android.im.remind.sdk.enumConst;

/**
 * Status of one alarm (a reminder as one receiver holds it). Created is the status of an alarm
 * that is still to fire; it has the same value as RemindStatus.CREATED.
 */
public enum AlarmStatus {
    Created("created");

    private final String mValue;

    AlarmStatus(String pValue) {
        mValue = pValue;
    }

    /**
     * Compare with this text, not the enum name, which differs in case.
     */
    public String getValue() {
        return mValue;
    }
}
