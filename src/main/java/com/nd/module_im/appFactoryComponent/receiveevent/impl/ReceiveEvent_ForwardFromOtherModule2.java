/*
 * Sends one text to several users: each comma-separated entry of "uids" gets its own one-key data
 * map and goes through the shared send helper, and the successes are counted.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Another module forwards a text ("content") to several users ("uids", comma-separated); answers how many got it.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_ForwardFromOtherModule2 extends AbstractReceiveEvent {

    public ReceiveEvent_ForwardFromOtherModule2() {
        super("im_forward_from_other_module2", "forwardFromOtherModule2", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String content = string(data, "content");
        String uids = string(data, "uids");
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(uids)) {
            return failure("nothing to forward");
        }
        int sent = 0;
        for (String uid : uids.split(",")) {
            MapScriptable one = new MapScriptable();
            // Each uid is trimmed, so "a, b" yields "a" and "b"; an empty entry, as in "a,,b", is
            // still tried.
            one.put(KEY_UID, uid.trim());
            if (Boolean.TRUE.equals(send(one, new TextMessageBody(content)).get(KEY_RESULT))) {
                sent++;
            }
        }
        // The answer is a success when at least one send worked: with uids "a,b,c" and only "b"
        // sent, the result is true with sent = 1.
        MapScriptable result = result(sent > 0);
        result.put("sent", sent);
        return result;
    }
}
