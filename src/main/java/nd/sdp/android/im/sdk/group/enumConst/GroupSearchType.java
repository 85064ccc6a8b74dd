package nd.sdp.android.im.sdk.group.enumConst;

/**
 * Where a search of the user's groups looks.
 */
public enum GroupSearchType {
    /** The stored groups of every tag (ordinary and department groups). */
    AllTagGroupSearchFromDatabase
}
