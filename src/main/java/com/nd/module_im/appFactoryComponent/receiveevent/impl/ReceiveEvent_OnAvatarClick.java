/*
 * Reacts to a tap on a user's avatar by opening a one-to-one chat with the "uid" given, and fails
 * when no uid is present.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * A user's avatar was tapped ("uid"): the chat with the user opens.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_OnAvatarClick extends AbstractReceiveEvent {

    public ReceiveEvent_OnAvatarClick() {
        super("im_on_avatar_click", "onAvatarClick", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String uid = string(data, KEY_UID);
        if (TextUtils.isEmpty(uid)) {
            return failure("no user");
        }
        // No conversation id or title is passed and the chat is marked as not a group, unlike the
        // chat-page event, which forwards those values.
        ActivityUtil.goChatActivity(context, uid, null, null, false);
        return result(true);
    }
}
