/*
 * Reports the on-disk size of the IM SDK's default database file, resolved through the context's
 * database path, as a "size" entry in a synchronous success answer.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The size in bytes of the IM message database of the signed-in user.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_GetCacheInfo extends AbstractReceiveEvent {

    public ReceiveEvent_GetCacheInfo() {
        super("im_get_cache_info", "getCacheInfo", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        java.io.File database = context.getDatabasePath(com.nd.android.coresdk.common.IMSDKGlobalVariable.getDefaultDbName());
        MapScriptable result = result(true);
        // A missing file gives 0 rather than a failure, so callers always get a number.
        result.put("size", database.exists() ? database.length() : 0L);
        return result;
    }
}
