/*
 * Answers the playSmiley event by sending the smiley's text code as an ordinary text message
 * through the inherited send. A missing or empty "smiley" fails before anything is sent.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Sends a smiley ("smiley", its text code) to the conversation named.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_PlaySmiley extends AbstractReceiveEvent {

    public ReceiveEvent_PlaySmiley() {
        super("im_play_smiley", "playSmiley", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String smiley = string(data, "smiley");
        if (TextUtils.isEmpty(smiley)) {
            // Null and "" both land here, so no empty text message goes out.
            return failure("no smiley");
        }
        return send(data, new TextMessageBody(smiley));
    }
}
