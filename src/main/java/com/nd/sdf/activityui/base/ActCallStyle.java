package com.nd.sdf.activityui.base;

/**
 * How a list load is asked for: the first load of a page, or a refresh.
 */
public enum ActCallStyle {
    /**
     * The first load of a page, then a reload of one already shown.
     */
    CALL_STYLE_INIT,
    CALL_STYLE_REFRESH
}
