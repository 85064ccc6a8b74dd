/*
 * Handles uploadData. It first checks that "url" and "path" are given and that the path names an
 * existing regular file. It then uploads through CsManager.upload and puts the service's reply,
 * turned into a string, under "response".
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

/**
 * Uploads the file "path" to the content-service address "url"; answers what the service answered.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_UploadData extends AbstractReceiveEvent {

    public ReceiveEvent_UploadData() {
        super("im_upload_data", "uploadData", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String url = string(data, "url");
        String path = string(data, "path");
        // isFile is false both for a missing path and for a directory, so both fail before any
        // upload starts.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path) || !new java.io.File(path).isFile()) {
            return failure("no file");
        }
        try {
            MapScriptable result = result(true);
            result.put("response", String.valueOf(CsManager.upload(url, path, 1, null)));
            return result;
        } catch (Exception e) {
            // Any exception from the upload becomes a failure carrying the exception's message,
            // which may be null.
            return failure(e.getMessage());
        }
    }
}
