package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * A scanned QR code: an IM group number ("gid=") opens the group, a user ("uid=") opens the chat; other content is not IM's.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_QRCodeProcessContent extends AbstractReceiveEvent {

    public ReceiveEvent_QRCodeProcessContent() {
        super("im_qrcode_process_content", "qrCodeProcessContent", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String content = string(data, "content");
        // Only null is refused here; an empty content parses to no gid and no uid and fails below.
        if (content == null) {
            return failure("not an IM code");
        }
        // "im:?gid=.." is an opaque URI, whose query Android does not read: the query is read under a hierarchical one
        String query = content.startsWith("im:") ? content.substring(3) : content;
        Uri uri = Uri.parse("im://qrcode/" + (query.startsWith("?") ? query : "?" + query));
        String gid = uri.getQueryParameter("gid");
        String uid = uri.getQueryParameter("uid");
        // A group number wins when a code holds both gid and uid.
        if (!TextUtils.isEmpty(gid)) {
            AppFactory.instance().goPage(context, "cmp://com.nd.social.im/group_detail?gid=" + gid);
        } else if (!TextUtils.isEmpty(uid)) {
            AppFactory.instance().goPage(context, "cmp://com.nd.social.im/chat?uri=" + uid);
        } else {
            return failure("not an IM code");
        }
        return result(true);
    }
}
