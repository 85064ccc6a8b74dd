package nd.sdp.android.im.sdk.group.level;

import android.text.TextUtils;

import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.group.level.http.bean.GroupLevelSetting;

/**
 * Turns a level the service sent into the level kept locally.
 */
public final class GroupLevelDataConverter {

    private GroupLevelDataConverter() {
    }

    /** Null for a level without a number above 0 or without a name. */
    public static GroupLevelInfo convertData(GroupLevelSetting setting) {
        // A level of 0 or below, or a null or empty name, gives null, so no such definition comes
        // out of here.
        if (setting == null || setting.getLevel() <= 0 || TextUtils.isEmpty(setting.getName())) {
            return null;
        }
        return new GroupLevelInfo(setting.getLevel(), setting.getName());
    }
}
