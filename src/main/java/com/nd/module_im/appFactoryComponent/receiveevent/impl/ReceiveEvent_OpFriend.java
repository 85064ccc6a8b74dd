/*
 * Sends a friend request to the user "uid", with an optional note, through the IM manager's friend
 * list, and answers synchronously with whether adding succeeded.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

/**
 * Asks "uid" to become a friend with the note "note" (through the friend service).
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_OpFriend extends AbstractReceiveEvent {

    public ReceiveEvent_OpFriend() {
        super("im_op_friend", "opFriend", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String uid = string(data, KEY_UID);
        // The uid check runs before a request object is built, so an empty uid never reaches the
        // friend service.
        if (TextUtils.isEmpty(uid)) {
            return failure("no user");
        }
        FriendRequest request = new FriendRequest();
        request.uri = uid;
        request.note = string(data, "note");
        try {
            // The boolean from addFriend becomes the result directly; any exception becomes a
            // failure with its message.
            return result(_IMManager.instance.getMyFriends().addFriend(request));
        } catch (Exception e) {
            return failure(e.getMessage());
        }
    }
}
