package com.nd.android.exception;

/**
 * Severity of a reported business exception, from the least to the most severe.
 */
public enum ExcLevel {
    /**
     * Keep the declaration order: the ordinals run from the least to the most severe.
     */
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL
}
