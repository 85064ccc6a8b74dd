/*
 * Handles the web view's copy menu. The current page address from "key_current_url" is put on the
 * system clipboard as plain text, replacing whatever was there.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The web page's copy menu: its address goes to the clipboard.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_WebViewMenuCopy extends AbstractReceiveEvent {

    public ReceiveEvent_WebViewMenuCopy() {
        super("IM_WEB_VIEW_MENU_EVENT_NAME_COPY", "webViewMenuCopy", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String url = string(data, "key_current_url");
        if (TextUtils.isEmpty(url)) {
            // An empty address fails before the clipboard is touched.
            return failure("no address");
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label; only the address text is stored.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
        return result(true);
    }
}
