package com.nd.module_cloudalbum.sdk.bean.session;

/**
 * An upload session together with the scaled copy of the image to upload with it (null when none
 * was made).
 */
public class SessionAndScalePath {
    private final Session session;
    private final String scalePath;

    /**
     * Both are final; scalePath is null when no scaled copy was made, so check it before use.
     */
    public SessionAndScalePath(Session session, String scalePath) {
        this.session = session;
        this.scalePath = scalePath;
    }

    public Session getSession() {
        return session;
    }

    public String getScalePath() {
        return scalePath;
    }
}
