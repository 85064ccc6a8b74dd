/*
 * Tells whether a given user belongs to a conversation found from the event data, first by
 * comparing the user with the conversation's chatter URI, then by looking the user up among the
 * members of the group tied to that conversation id.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Whether the user "checkUid" is in the conversation named (its other member, or a member of its group).
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_CheckUidInConversation extends AbstractReceiveEvent {

    public ReceiveEvent_CheckUidInConversation() {
        super("im_check_uid_in_conversation", "checkUidInConversation", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String checkUid = string(data, "checkUid");
        IConversation conversation = conversation(data);
        if (conversation == null || TextUtils.isEmpty(checkUid)) {
            return failure("no conversation");
        }
        boolean in = checkUid.equals(conversation.getChatterURI());
        Group group = MyGroups.getInstance().getGroupByConversationId(conversation.getConversationId());
        // The group lookup runs only when the direct match failed and the conversation id maps to
        // a local group; otherwise the answer stays as the direct comparison left it.
        if (!in && group != null) {
            in = group.getGroupMemberByUid(checkUid) != null;
        }
        return result(in);
    }
}
