package com.nd.ent.error;

/**
 * Turns a failure into the hint shown to the user.
 */
public interface IError {

    /**
     * The returned text is shown to the user as it is.
     */
    String getErrorHint(Throwable throwable);
}
