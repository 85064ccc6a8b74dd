package com.nd.hy.android.error.log.model;

/** The kinds of resources the players report errors of. */
public enum ResourceType {
    /**
     * name() is written as the resource's "type", so renaming a constant changes the reports.
     */
    VIDEO
}
