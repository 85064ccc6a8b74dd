package nd.sdp.android.im.sdk.group.level;

import android.content.Context;

import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import rx.Observable;

/**
 * The group level feature: whether it is on, and the level definitions (name of each level),
 * kept locally and refreshed from the group service.
 */
public interface IGroupLevelFunction {

    /** Refreshes the level definitions when the last refresh is older than a day. */
    void updateAllGroupLevelInfo(Context ctx, GroupOperator groupOperator);

    Observable<GroupLevelInfo> getGroupLevelByID(Context ctx, int level);

    /** The definition of the level, fetched once when not kept; null when there is none. */
    GroupLevelInfo getGroupLevelById(Context ctx, int level);

    /**
     * Whether the level feature is on. The listeners added below hear when this changes.
     */
    Observable<Boolean> isEnable();

    void logout();

    /**
     * Listeners are told the new state each time the feature is turned on or off.
     */
    void addFunctionChangedListener(IGroupLevelFunctionListener listener);

    void removeFunctionChangedListener(IGroupLevelFunctionListener listener);
}
