package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Forwards a net-disk file to the conversation named: the file's name and address ("name", "url") as a text message.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_ForwardNetDisk extends AbstractReceiveEvent {

    public ReceiveEvent_ForwardNetDisk() {
        super("im_forward_net_disk", "forwardNetDisk", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String name = string(data, "name");
        String url = string(data, "url");
        // A name without a url is refused. A url alone is enough.
        if (TextUtils.isEmpty(url)) {
            return failure("no file");
        }
        // The name goes on the line above the url. Without a name, only the url is sent.
        return send(data, new TextMessageBody(TextUtils.isEmpty(name) ? url : name + "\n" + url));
    }
}
