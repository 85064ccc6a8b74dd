package com.nd.module_im.group;

/**
 * How users come into a group (group_detail's page property im_group_join_type): added by a member
 * directly, or by an invitation they accept ("invitation").
 */
public enum JoinGroupStrategy {
    /**
     * The user is added by a member, with nothing to accept.
     */
    Direct,
    /**
     * The user comes in only by accepting an invitation.
     */
    ByInvitation
}
