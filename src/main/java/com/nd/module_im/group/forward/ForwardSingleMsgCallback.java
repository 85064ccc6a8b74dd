/*
 * Forwards one message to a single chosen group. The message's content type and its toString()
 * form go in a Bundle with repost type 2, which SelectContactManager.transmitMsg delivers.
 */
package com.nd.module_im.group.forward;

import android.app.Activity;
import android.os.Bundle;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.group.select.GroupSelectCallback;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 单条消息转发
 */
public class ForwardSingleMsgCallback implements GroupSelectCallback {

    private ISDPMessage mMessage;

    public ForwardSingleMsgCallback(ISDPMessage message) {
        this.mMessage = message;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSelGroups(Activity activity, List<String> groupIds, boolean fromAddMember) {
        // Anything other than exactly one selected group is ignored without feedback.
        if (groupIds.isEmpty() || groupIds.size() != 1) return;

        Bundle bundle = new Bundle();
        bundle.putString("repost_content_type", mMessage.getContentType());
        // The message's own string form is the payload, so the receiver depends on what toString()
        // produces for that message type.
        bundle.putString("repost_data", mMessage.toString());
        bundle.putInt("repost_type", 2);
        SelectContactManager.transmitMsg(activity, EntityGroupType.GROUP, ContactCacheType.GROUP, groupIds.get(0), bundle);
    }
}
