/*
 * Opens a chat screen for either a group or a single user, taken from "gid" or "uid" in the event
 * data, and passes along any conversation id and title given.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Opens the chat with "uid", or with the group "gid".
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_ChatPage extends AbstractReceiveEvent {

    public ReceiveEvent_ChatPage() {
        super("im_chat_page", "chatPage", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String gid = string(data, KEY_GID);
        String uid = string(data, KEY_UID);
        if (TextUtils.isEmpty(gid) && TextUtils.isEmpty(uid)) {
            return failure("no contact");
        }
        // A group id wins when both are present: with gid "12" and uid "u1" the group chat opens
        // and the uid is ignored.
        boolean isGroup = !TextUtils.isEmpty(gid);
        ActivityUtil.goChatActivity(context, isGroup ? gid : uid, string(data, KEY_CONVERSATION_ID), string(data, "title"), isGroup);
        return result(true);
    }
}
