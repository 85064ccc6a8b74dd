package com.nd.hy.android.error.log.model;

/** The kinds of errors the players report. */
public enum ErrorType {
    /**
     * name() is written as the report's "type", so renaming a constant changes the reports.
     */
    RESOURCE_PLAY_FAIL
}
