package com.nd.android.exception;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * An exception of a module's business, to be reported: the module that raised it (the logger
 * name), an error code and a message, with its level, the stack of the cause, extra attributes and
 * the trace id of the request it belongs to.
 */
public class BusinessException extends Exception {

    private final String mLogger;
    private final String mErrorCode;
    /**
     * Stays ERROR unless setLevel is given a non-null level.
     */
    private ExcLevel mLevel = ExcLevel.ERROR;
    /**
     * Starts as "" and is never null, so readers need no null check.
     */
    private String mErrorStack = "";
    /**
     * Null until setExtras is called, so callers of getExtras must handle null.
     */
    private Map<String, Object> mExtras;
    private String mTraceId;

    /**
     * @param logger    the name of the module that reports it, e.g. "im-component"
     * @param errorCode the error code
     * @param message   the message
     */
    public BusinessException(String logger, String errorCode, String message) {
        super(message);
        mLogger = logger;
        mErrorCode = errorCode;
        // Until the server's trace id is set, an exception is traced by an id of its own.
        mTraceId = UUID.randomUUID().toString();
    }

    public String getLogger() {
        return mLogger;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public ExcLevel getLevel() {
        return mLevel;
    }

    /**
     * @param level the level; null keeps the current one
     */
    public void setLevel(ExcLevel level) {
        if (level != null) {
            mLevel = level;
        }
    }

    /**
     * @return the stack trace of the cause, as text ("" when none was set)
     */
    public String getErrorStack() {
        return mErrorStack;
    }

    /**
     * Keeps the stack trace of the cause, as text.
     *
     * @param throwable the cause; null clears the stack
     */
    public void setErrorStack(Throwable throwable) {
        // Log.getStackTraceString gives "" when the cause chain holds an UnknownHostException, so
        // the stack can be empty even with a cause.
        mErrorStack = throwable == null ? "" : Log.getStackTraceString(throwable);
    }

    public Map<String, Object> getExtras() {
        return mExtras;
    }

    public void setExtras(Map<String, Object> extras) {
        // The map is kept as given, so later changes to it show in the report.
        mExtras = extras;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public void setTraceId(String traceId) {
        // This replaces the random id. A null is kept as given and prints as "null" in toString.
        mTraceId = traceId;
    }

    /**
     * @return e.g. "im-component [1001] WARN: message (trace 6f1c...)", the first line of the
     * reported stack
     */
    @Override
    public String toString() {
        return mLogger + " [" + mErrorCode + "] " + mLevel + ": " + getMessage() + " (trace " + mTraceId + ")";
    }
}
