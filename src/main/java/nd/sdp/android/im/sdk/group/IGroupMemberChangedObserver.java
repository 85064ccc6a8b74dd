package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Told about changes to the members of the current user's groups
 * (MyGroups.addGroupMemberChangedObserver).
 */
public interface IGroupMemberChangedObserver {

    /** Members joined the group. */
    void onAddGroupMember(long gid, List<GroupMember> users);

    /** Members (by uri) were removed from the group. */
    void onRemoveGroupMember(long gid, List<String> users);

    /** An invited user accepted and joined the group. */
    void onInviteGroupMemberAccept(long gid, GroupMember member);

    /** A member left the group. */
    void onGroupMemberQuit(long gid, String quitMemberUri);

    /** These members (by uri) now have this role. */
    void onGroupMemberRoleChange(long gid, List<String> members, RoleInfo roleInfo);

    /** The roles of the group changed; the list holds them all. */
    void onGroupRoleHierarchyChange(long gid, List<RoleInfo> list);

    /** The member list of the group has been (re)loaded. */
    void onGroupMemberInit(long groupId, List<GroupMember> members);
}
