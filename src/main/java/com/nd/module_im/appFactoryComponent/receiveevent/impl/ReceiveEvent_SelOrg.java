/*
 * Builds the org_tree page address from whichever of "title", "multi" and "limit" are present,
 * URI-encoding each value. The address is handed to AppFactory's goPage, and the answer is true
 * once the page has been asked for.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.net.Uri;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Opens the organisation tree to pick people (page org_tree, "title", "multi", "limit").
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_SelOrg extends AbstractReceiveEvent {

    public ReceiveEvent_SelOrg() {
        super("im_sel_org", "selOrg", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        StringBuilder page = new StringBuilder("cmp://com.nd.social.im/org_tree?");
        for (String key : new String[]{"title", "multi", "limit"}) {
            String value = string(data, key);
            if (value != null) {
                page.append(key).append('=').append(Uri.encode(value)).append('&');
            }
        }
        // Drops the last character, which is always a '?' or a '&'. For example, title "Pick me"
        // and multi "true" give ...org_tree?title=Pick%20me&multi=true, and no values at all give
        // ...org_tree.
        AppFactory.instance().goPage(context, page.substring(0, page.length() - 1));
        return result(true);
    }
}
