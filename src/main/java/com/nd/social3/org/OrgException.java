package com.nd.social3.org;

/**
 * A failed request to the organisation service or its local copy.
 */
public class OrgException extends Exception {
    /**
     * Fixed at 1; change it only when the serialised form changes.
     */
    private static final long serialVersionUID = 1L;

    public OrgException(String message) {
        super(message);
    }

    public OrgException(Throwable cause) {
        super(cause);
    }

    public OrgException(String message, Throwable cause) {
        super(message, cause);
    }
}
