/*
 * Sends the subject and body of a mail as one text message to the conversation the event data
 * names.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Forwards a mail ("subject", "content") as one text message to the conversation named.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_EmailMultiForward extends AbstractReceiveEvent {

    public ReceiveEvent_EmailMultiForward() {
        super("im_email_multi_forward", "emailMultiForward", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String content = string(data, "content");
        // An empty body is rejected even when a subject is present.
        if (TextUtils.isEmpty(content)) {
            return failure("nothing to forward");
        }
        String subject = string(data, "subject");
        // Subject and body are joined by a newline: subject "Hi" and content "See you" give
        // "Hi\nSee you"; with no subject, only the content is sent.
        return send(data, new TextMessageBody(TextUtils.isEmpty(subject) ? content : subject + "\n" + content));
    }
}
