/*
 * Handles the web view's share menu. A text/plain ACTION_SEND intent carries the address as its
 * text and "key_current_title" as its subject, and the system chooser lets the user pick the
 * target app.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The web page's share menu: the page's title and address go to the system share.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_WebViewMenuShare extends AbstractReceiveEvent {

    public ReceiveEvent_WebViewMenuShare() {
        super("IM_WEB_VIEW_MENU_EVENT_NAME_SHARE", "webViewMenuShare", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String url = string(data, "key_current_url");
        if (TextUtils.isEmpty(url)) {
            return failure("no address");
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, string(data, "key_current_title")).putExtra(Intent.EXTRA_TEXT, url);
        // The chooser gets no title. NEW_TASK goes on the chooser intent, the one actually
        // started, so a non-activity context can launch it.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return result(true);
    }
}
