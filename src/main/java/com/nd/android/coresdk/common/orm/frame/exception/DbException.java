package com.nd.android.coresdk.common.orm.frame.exception;

/**
 * A failed operation on an IM database (open, query, save or delete).
 */
public class DbException extends Exception {
    /**
     * Fixed, so serialized instances stay readable across builds.
     */
    private static final long serialVersionUID = 1L;

    public DbException() {
        super();
    }

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Keeps the cause, so its stack trace is logged with this one.
     */
    public DbException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
