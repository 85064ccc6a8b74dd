package nd.sdp.android.im.sdk.group;

import java.util.Map;

/**
 * Told about changes to the current user's groups (MyGroups.addGroupChangedObserver).
 */
public interface IGroupChangedObserver {

    /** The group list has been loaded. */
    void onGroupListInit();

    /** Loading the group list failed. */
    void onGroupInitFailed(Throwable tr);

    /** A group was added to the user's groups, or its entry changed. */
    void onAddGroup(Group group);

    /** The user created a group. */
    void onCreateGroup(Group group);

    /** The group is no longer one of the user's groups (left, removed or dismissed). */
    void onRemoveGroup(long gid);

    /** Group information changed; the map holds the changed values. */
    void onGroupInfoChange(Group newGroup, Map<String, Object> map);

    /** The group's level changed. */
    void onGroupLevelChanged(Group group);

    /** A request of the user to join the group was accepted. */
    void onJoinGroupAccept(Group group);
}
