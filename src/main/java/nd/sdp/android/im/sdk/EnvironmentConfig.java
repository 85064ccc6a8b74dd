package nd.sdp.android.im.sdk;

import nd.sdp.android.im.contact.group.GroupFactory;

/**
 * Where the IM SDK's services are: the hosts come from the global HTTP settings, so the program
 * (or a test) points them at the server it uses.
 */
public final class EnvironmentConfig {

    /** Setting that holds the base address of the group recommendation (interest group) service. */
    public static final String KEY_GROUP_RECOMMEND_URL = "IMGroupRecommendBaseUrl";

    /** Setting that holds the base address of the IM permission service. */
    public static final String KEY_PERMISSION_URL = "IMPermissionBaseUrl";

    /** Setting that holds the base address of the agent (app assistant) account service. */
    public static final String KEY_AGENT_URL = "IMAgentBaseUrl";

    /** Setting that holds the base address of the friend service. */
    public static final String KEY_FRIEND_URL = "IMFriendBaseUrl";

    /**
     * The key strings name entries in the global HTTP settings; renaming one loses the address
     * configured under it.
     */
    private EnvironmentConfig() {
    }

    /** Base address of the interest group service, without a trailing slash; "" when not set. */
    public static String getGroupRecommendUrl() {
        // Nothing is cached in this class, so each getter reads the setting on every call.
        return GroupFactory.readUrl(KEY_GROUP_RECOMMEND_URL);
    }

    /** Base address of the IM permission service, without a trailing slash; "" when not set. */
    public static String getPermissionUrl() {
        // UserPermissionChecker appends "/users/..." directly to this address.
        return GroupFactory.readUrl(KEY_PERMISSION_URL);
    }

    /** Base address of the agent account service, without a trailing slash; "" when not set. */
    public static String getAgentUrl() {
        return GroupFactory.readUrl(KEY_AGENT_URL);
    }

    /** Base address of the friend service, without a trailing slash; "" when not set. */
    public static String getFriendUrl() {
        // MyFriendsImpl refuses to send any request while this is empty.
        return GroupFactory.readUrl(KEY_FRIEND_URL);
    }
}
