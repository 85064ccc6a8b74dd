/*
 * Sends a text message to a group, optionally prefixed with a mention of one user, through the
 * shared send helper, with the event data naming the target.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Sends a text to the group "gid" that mentions ("@") the user "atUid".
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_GroupStickAt extends AbstractReceiveEvent {

    public ReceiveEvent_GroupStickAt() {
        super("im_group_stick_at", "groupStickAt", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String content = string(data, "content");
        String atUid = string(data, "atUid");
        // A group id is required, but "atUid" is optional.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(string(data, KEY_GID))) {
            return failure("nothing to send");
        }
        // With atUid "u7" and content "hi" the message text is "@u7 hi"; without atUid the content
        // is sent unchanged.
        return send(data, new TextMessageBody(TextUtils.isEmpty(atUid) ? content : "@" + atUid + " " + content));
    }
}
