package com.nd.android.backpacksystem.sdk;

/**
 * The backpack service's addresses. The host is the global HTTP argument {@value #HOST_KEY},
 * filled in by the REST layer.
 */
public final class BackpackRequireUrl {

    public static final String HOST_KEY = "BackpackHost";

    /**
     * Only the path is fixed here. "${BackpackHost}" is replaced by the global argument when the
     * request is made.
     */
    public static final String ITEMS = "${" + HOST_KEY + "}/v0.1/items";
    /**
     * This gives "${BackpackHost}/v0.1/items/actions/give".
     */
    public static final String GIVE_ITEM = ITEMS + "/actions/give";
    public static final String ITEM_TYPES = "${" + HOST_KEY + "}/v0.1/item_types";
    public static final String ITEM_LOGS = "${" + HOST_KEY + "}/v0.1/item_logs";
    public static final String GIFT_BAGS = "${" + HOST_KEY + "}/v0.1/gift_bags";
    public static final String DENTRIES = "${" + HOST_KEY + "}/v0.1/dentries";

    private BackpackRequireUrl() {
    }
}
