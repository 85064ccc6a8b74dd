/*
 * Handles the web view's open-with menu by starting an ACTION_VIEW intent for the current address
 * from "key_current_url". This lets another app on the device show it.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The web page's "open with browser" menu: its address opens outside the app.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_WebViewMenuOpenWith extends AbstractReceiveEvent {

    public ReceiveEvent_WebViewMenuOpenWith() {
        super("IM_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH", "webViewMenuOpenWith", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String url = string(data, "key_current_url");
        if (TextUtils.isEmpty(url)) {
            return failure("no address");
        }
        // NEW_TASK is needed because the context may not be an activity. Starting an activity from
        // a non-activity context without this flag throws.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return result(true);
    }
}
