package com.nd.hy.android.lesson.core.model;

/** Where the user stands with a course resource. */
public enum ResourceStatus {
    /**
     * A resource holds one of these; its status field starts null until set.
     */
    UNDO, STUDYING, FINISH, LOCK
}
