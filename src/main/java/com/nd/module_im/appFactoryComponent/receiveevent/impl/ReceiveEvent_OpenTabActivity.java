/*
 * Opens an arbitrary page address given as "page", but only after AppFactory confirms the address
 * is valid, and answers success once navigation has been requested.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Opens the page address "page" (a tab page of the app).
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_OpenTabActivity extends AbstractReceiveEvent {

    public ReceiveEvent_OpenTabActivity() {
        super("im_open_tab_activity", "openTabActivity", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String page = string(data, "page");
        // Empty addresses and ones AppFactory does not recognise both give the same "no such page"
        // failure, so nothing is opened for them.
        if (TextUtils.isEmpty(page) || !AppFactory.instance().isValidPageUrl(page)) {
            return failure("no such page");
        }
        AppFactory.instance().goPage(context, page);
        return result(true);
    }
}
