package com.nd.android.im.remind.sdk.enumConst;

/**
 * How a reminder reaches its receivers: in the app (clock), by text message or by phone call.
 * The value is what the remind service keeps in a reminder's modalities.
 */
public enum RemindType {
    CLOCK("clock"),
    SMS("sms"),
    PHONE("phone");

    private final String mValue;

    RemindType(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * The type of this value, or null for an unknown one.
     */
    public static RemindType getType(String pValue) {
        for (RemindType type : values()) {
            // The constant is on the left, so null text gives null instead of an exception.
            if (type.mValue.equals(pValue)) {
                return type;
            }
        }
        return null;
    }
}
