package com.nd.android.im.remind.sdk.domainModel.remind;

/**
 * Status of a reminder: CREATED while it is still to fire, FINISHED once it will not fire again.
 * The value is the text kept in RemindBean.status.
 */
public enum RemindStatus {
    CREATED("created"),
    FINISHED("finished");

    private final String mValue;

    RemindStatus(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * The status of this value; an unknown or missing value counts as CREATED.
     */
    public static RemindStatus getStatus(String pValue) {
        // Constant first, so null or unknown text gives CREATED without an exception.
        return FINISHED.mValue.equals(pValue) ? FINISHED : CREATED;
    }
}
