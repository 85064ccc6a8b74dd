package nd.sdp.android.im.contact.group;

import android.content.Context;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the group service is, and the group operator of each user.
 * <p>
 * The hosts come from the global HTTP settings: "IMGroupBaseUrl" for the group service and
 * "IMGroupLevelH5BaseUrl" for the group level pages (no trailing slash in the values returned).
 * Operators are made by the {@link OperatorCreator} the IM core installs.
 */
public final class GroupFactory {

    /**
     * Both keys are read again on every getBaseUrl and getLevelH5BaseUrl call, so a changed
     * setting takes effect on the next call.
     */
    public static final String KEY_GROUP_BASE_URL = "IMGroupBaseUrl";
    public static final String KEY_GROUP_LEVEL_H5_BASE_URL = "IMGroupLevelH5BaseUrl";

    /** Makes the group operator of a user. */
    public interface OperatorCreator {
        GroupOperator create(Context context, String uri);
    }

    private static final Map<String, GroupOperator> sOperators = new HashMap<>();
    private static volatile OperatorCreator sCreator;

    private GroupFactory() {
    }

    public static void setOperatorCreator(OperatorCreator creator) {
        // The creator is swapped and the cache emptied under the lock that lookups hold, so a
        // lookup cannot cache an operator made by the old creator after the swap.
        synchronized (sOperators) {
            sCreator = creator;
            sOperators.clear();
        }
    }

    /** The group operator of the user with this uri, made once; null without a creator. */
    public static GroupOperator getGroupOperator(Context context, String uri) {
        synchronized (sOperators) {
            GroupOperator operator = sOperators.get(uri);
            // A null from the creator is not cached, so the next call for that uri asks the
            // creator again.
            if (operator == null && sCreator != null) {
                operator = sCreator.create(context, uri);
                if (operator != null) {
                    sOperators.put(uri, operator);
                }
            }
            return operator;
        }
    }

    /** Base address of the group service. */
    public static String getBaseUrl() {
        return readUrl(KEY_GROUP_BASE_URL);
    }

    /** Base address of the group level pages. */
    public static String getLevelH5BaseUrl() {
        return readUrl(KEY_GROUP_LEVEL_H5_BASE_URL);
    }

    /** The address kept under this setting, without a trailing slash; "" when not set. */
    public static String readUrl(String key) {
        Object value = GlobalHttpConfig.getArgument(key);
        String url = value == null ? "" : value.toString().trim();
        // Every trailing slash is removed, e.g. "host/api//" becomes "host/api", so callers can
        // append "/groups/...".
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
