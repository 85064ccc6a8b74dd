/*
 * Implements every IGroupMemberChangedObserver callback as an empty body, so a subclass overrides
 * only what it needs and registers with MyGroups.addGroupMemberChangedObserver, which ignores null
 * and duplicates.
 */
package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * An IGroupMemberChangedObserver that ignores every change; override the ones of interest.
 */
public class GroupMemberChangedObserverAdapter implements IGroupMemberChangedObserver {

    @Override
    public void onAddGroupMember(long gid, List<GroupMember> users) {
    }

    @Override
    public void onRemoveGroupMember(long gid, List<String> users) {
    }

    @Override
    public void onInviteGroupMemberAccept(long gid, GroupMember member) {
    }

    @Override
    public void onGroupMemberQuit(long gid, String quitMemberUri) {
    }

    @Override
    public void onGroupMemberRoleChange(long gid, List<String> members, RoleInfo roleInfo) {
    }

    @Override
    public void onGroupRoleHierarchyChange(long gid, List<RoleInfo> list) {
    }

    /**
     * MyGroups.updateGroupMember passes an unmodifiable copy of the fetched members here, so an
     * override must not modify the list.
     */
    @Override
    public void onGroupMemberInit(long groupId, List<GroupMember> members) {
    }
}
