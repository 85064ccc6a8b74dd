package nd.sdp.android.im.sdk;

/**
 * Progress of a data synchronisation with the server (groups, official accounts ...).
 */
public enum SynState {
    /**
     * A sync moves from unstart through syning to success or faild.
     */
    unstart,
    syning,
    success,
    faild
}
