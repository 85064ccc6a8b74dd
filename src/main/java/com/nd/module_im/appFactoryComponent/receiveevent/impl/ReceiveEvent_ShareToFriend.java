/*
 * Handles shareToFriend. It needs a non-empty "content" and "uid", then sends the content as a
 * text message through send, together with the whole data.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Shares a text or link ("content") with the friend "uid".
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_ShareToFriend extends AbstractReceiveEvent {

    public ReceiveEvent_ShareToFriend() {
        super("im_share_to_friend", "shareToFriend", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String content = string(data, "content");
        // The uid is only checked for presence here. Its value is neither read nor passed on
        // separately; it reaches send only inside the data.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(string(data, KEY_UID))) {
            return failure("nothing to share");
        }
        return send(data, new TextMessageBody(content));
    }
}
