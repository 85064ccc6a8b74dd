package com.nd.module_im.group.domainModel;

import android.app.Activity;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * A kind of group with ways of its own (e.g. the big groups); the chat page finds the kinds
 * through the service loader (Provider_IGroupModelProxy) and asks each whether a group chat is of
 * its kind.
 */
public interface IGroupModelProxy {

    /** Whether the group's conversation is of this kind. */
    boolean isSupport(IConversation conversation);

    /**
     * Opens the picker of the group's members to mention; the uris chosen come back under
     * "select_group_members".
     */
    void startAtMemberActivity(Activity activity, long gid, int requestCode);
}
