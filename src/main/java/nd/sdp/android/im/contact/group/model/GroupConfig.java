package nd.sdp.android.im.contact.group.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;

/**
 * The group settings of the current user that outlive the process (whether the group level
 * feature is on), kept in the user's preferences.
 */
public final class GroupConfig {

    private static final String KEY_GROUP_LEVEL_ENABLE = "group_level_enable";
    private static final GroupConfig INSTANCE = new GroupConfig();

    private GroupConfig() {
    }

    public static GroupConfig getInstance() {
        return INSTANCE;
    }

    /**
     * False until enableGroupLevel has been called for the current user.
     */
    public boolean isGroupLevelEnable() {
        return preferences().getBoolean(KEY_GROUP_LEVEL_ENABLE, false);
    }

    public void enableGroupLevel() {
        // apply writes in the background. Reads in this process see the new flag at once.
        preferences().edit().putBoolean(KEY_GROUP_LEVEL_ENABLE, true).apply();
    }

    public void disableGroupLevel() {
        preferences().edit().putBoolean(KEY_GROUP_LEVEL_ENABLE, false).apply();
    }

    /**
     * The file is chosen by the current uri on every call, so after a user switch the new user's
     * flag applies.
     */
    private static SharedPreferences preferences() {
        return IMSDKGlobalVariable.getContext().getSharedPreferences("im_group_config_" + IMSDKGlobalVariable.getCurrentUri(),
                Context.MODE_PRIVATE);
    }
}
