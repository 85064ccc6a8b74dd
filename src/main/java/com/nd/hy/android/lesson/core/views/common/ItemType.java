package com.nd.hy.android.lesson.core.views.common;

/** The kinds of row of a course catalogue. */
public enum ItemType {
    /**
     * Chooses both the row layout and its view holder in the study policy.
     */
    CATALOG, RESOURCE
}
