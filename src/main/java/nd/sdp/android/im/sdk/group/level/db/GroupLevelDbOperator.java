package nd.sdp.android.im.sdk.group.level.db;

import android.content.Context;

import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;

import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.utils.LogUtils;

/**
 * The group level definitions kept in the contact database, one row per level.
 */
public enum GroupLevelDbOperator {
    INSTANCE;

    private static final String FIELD_LEVEL = "level";

    /** The kept definition of the level; null when there is none or the read fails. */
    public GroupLevelInfo getGroupLevelInfo(Context context, int level) {
        try {
            // A database error is logged and reads as no definition, so callers cannot tell a
            // failed read from a missing level.
            return ContactDbUtil.createDbUtil(context).findFirst(Selector.from(GroupLevelInfo.class).where(FIELD_LEVEL, "=", level));
        } catch (Exception e) {
            LogUtils.e("get group level error", e);
            return null;
        }
    }

    /** Keeps the definition, replacing the kept one of the same level. */
    public void saveOrUpdateLevelInfo(Context context, GroupLevelInfo info) {
        try {
            // Deleting by level before saving keeps one row per level, whatever identity the saved
            // object has. A null info fails inside the try and is only logged.
            ContactDbUtil.createDbUtil(context).delete(GroupLevelInfo.class, WhereBuilder.b(FIELD_LEVEL, "=", info.getLevel()));
            ContactDbUtil.createDbUtil(context).saveOrUpdate(info);
        } catch (Exception e) {
            LogUtils.e("save group level error", e);
        }
    }

    /**
     * Removes every kept level definition. Errors are only logged.
     */
    public void deleteAll(Context context) {
        try {
            ContactDbUtil.createDbUtil(context).deleteAll(GroupLevelInfo.class);
        } catch (Exception e) {
            LogUtils.e("delete group levels error", e);
        }
    }
}
