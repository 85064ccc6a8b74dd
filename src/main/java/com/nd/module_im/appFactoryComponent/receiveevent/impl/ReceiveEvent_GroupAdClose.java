/*
 * Remembers that the advert for group "gid" was closed by writing a true flag, keyed by the group
 * id, into the private "im_group_ad" preferences.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The user closed the advert shown in the group "gid": it stays closed for that group.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_GroupAdClose extends AbstractReceiveEvent {

    public ReceiveEvent_GroupAdClose() {
        super("im_group_ad_close", "groupAdClose", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        long gid = number(data, KEY_GID);
        if (gid == 0) {
            return failure("no group");
        }
        // apply() writes in the background; the key is the decimal gid, so gid 42 stores "42" =
        // true.
        context.getSharedPreferences("im_group_ad", Context.MODE_PRIVATE).edit().putBoolean(String.valueOf(gid), true).apply();
        return result(true);
    }
}
