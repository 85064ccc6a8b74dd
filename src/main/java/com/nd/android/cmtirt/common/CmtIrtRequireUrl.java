package com.nd.android.cmtirt.common;

/**
 * Addresses of the comment and interaction service. Its host is the global HTTP argument
 * {@value #HOST_KEY} (set by the component that configures the SDK), filled in by the REST layer.
 */
public final class CmtIrtRequireUrl {

    /**
     * Every address below starts with ${CmtIrtHost}, so renaming this changes all of them and the
     * argument the configuring component has to set.
     */
    public static final String HOST_KEY = "CmtIrtHost";

    public static final String COUNTER = "${" + HOST_KEY + "}/v0.1/counters";

    public static final String COMMENT = "${" + HOST_KEY + "}/v0.1/comments";

    public static final String QUICK_COMMENT = "${" + HOST_KEY + "}/v0.1/quick_comments";

    public static final String REPORT = "${" + HOST_KEY + "}/v0.1/reports";

    public static final String COMMENT_SWITCH = "${" + HOST_KEY + "}/v0.1/comment_switches";

    public static final String INTERACTION = "${" + HOST_KEY + "}/v0.1/interactions";

    /**
     * Built on INTERACTION, so it keeps the same host and version:
     * ${CmtIrtHost}/v0.1/interactions/recent_users.
     */
    public static final String RECENT_INTERACTION_USERS = INTERACTION + "/recent_users";

    public static final String FILTER_HANDPICKED = "${" + HOST_KEY + "}/v0.1/filters/handpicked";

    public static final String FILTER_HOT = "${" + HOST_KEY + "}/v0.1/filters/hot";

    public static final String CONFIG = "${" + HOST_KEY + "}/v0.1/configs";

    private CmtIrtRequireUrl() {
    }
}
