package com.nd.schoollife.ui.common.task;

/**
 * How a forum task is called: sending what the user wrote, or loading (more of) a list.
 */
public enum CallStyle {
    /**
     * Sending what the user wrote.
     */
    CALL_STYLE_SUBMIT,
    /**
     * Loading a list, or more of it.
     */
    CALL_STYLE_LOADMORE
}
