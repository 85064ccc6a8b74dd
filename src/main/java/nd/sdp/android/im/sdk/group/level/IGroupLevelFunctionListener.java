package nd.sdp.android.im.sdk.group.level;

/**
 * Hears when the group level feature is turned on or off.
 */
public interface IGroupLevelFunctionListener {
    /**
     * enabled is the new state: true when the feature is now on.
     */
    void onLevelFunctionChanged(boolean enabled);
}
