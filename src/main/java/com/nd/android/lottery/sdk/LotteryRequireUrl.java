package com.nd.android.lottery.sdk;

/**
 * The lottery service's addresses. The host is the global HTTP argument {@value #HOST_KEY},
 * filled in by the REST layer.
 */
public final class LotteryRequireUrl {

    public static final String HOST_KEY = "LotteryHost";

    /**
     * "${LotteryHost}" stays in the text for the REST layer to replace. If HOST_KEY is renamed,
     * the global argument must be set under the new name.
     */
    public static final String TURNS = "${" + HOST_KEY + "}/v0.1/turns";
    public static final String RECORDS = "${" + HOST_KEY + "}/v0.1/records";
    public static final String RECENT_RECORDS = RECORDS + "/recent";
    public static final String MARQUEE_RECORDS = RECORDS + "/marquee";
    public static final String BOMBS = "${" + HOST_KEY + "}/v0.1/bombs";
    public static final String JACKPOTS = "${" + HOST_KEY + "}/v0.1/jackpots";

    private LotteryRequireUrl() {
    }
}
