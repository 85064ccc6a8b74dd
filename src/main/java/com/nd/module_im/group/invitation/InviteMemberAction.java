package com.nd.module_im.group.invitation;

import com.nd.module_im.group.activity.SelectMemberActivity;

/**
 * The member picker's action when a group is joined by invitation (group_detail's
 * im_group_join_type): the picked users are sent the group's invitation.
 */
public class InviteMemberAction extends SelectMemberActivity.AddMemberAction {

    public InviteMemberAction(long groupId) {
        // All behaviour comes from AddMemberAction for this group; nothing is overridden here.
        super(groupId);
    }
}
