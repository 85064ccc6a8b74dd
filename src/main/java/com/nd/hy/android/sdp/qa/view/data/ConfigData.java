package com.nd.hy.android.sdp.qa.view.data;

/**
 * The QA settings of the configuration centre: whether the user's questions and answers are
 * limited ("user_qa_limit", "true" or "false"; not limited until the centre says so).
 */
public final class ConfigData {

    private static final ConfigData INSTANCE = new ConfigData();

    /**
     * volatile, so a value set on one thread is seen at once on the others.
     */
    private volatile boolean mUserQaLimit;

    private ConfigData() {
    }

    public static ConfigData getInstance() {
        return INSTANCE;
    }

    public boolean isUserQaLimit() {
        return mUserQaLimit;
    }

    public void setUserQaLimit(String userQaLimit) {
        // Anything but "true" in any case, null included, gives false.
        mUserQaLimit = Boolean.parseBoolean(userQaLimit);
    }
}
