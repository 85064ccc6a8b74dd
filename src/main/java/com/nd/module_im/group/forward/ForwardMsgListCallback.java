package com.nd.module_im.group.forward;

import android.app.Activity;
import android.os.Bundle;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.group.select.GroupSelectCallback;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 消息记录转发
 */
public class ForwardMsgListCallback implements GroupSelectCallback {

    /**
     * Serialized message array, passed on unparsed as the repost data.
     */
    private String mMsgJsonArray;

    public ForwardMsgListCallback(String msgJsonArray) {
        this.mMsgJsonArray = msgJsonArray;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Forwards a saved message-record array to exactly one group by handing a repost Bundle to
     * SelectContactManager.transmitMsg.
     */
    @Override
    public void onSelGroups(Activity activity, List<String> groupIds, boolean fromAddMember) {
        // Proceeds only when exactly one group was chosen. An empty list or two or more ids
        // returns silently with nothing sent.
        if (groupIds.isEmpty() || groupIds.size() != 1) return;

        Bundle bundle = new Bundle();
        // The repost type 3 and the content type "msgs" are sent together with the raw array as
        // the data.
        bundle.putInt("repost_type", 3);
        bundle.putString("repost_data", mMsgJsonArray);
        bundle.putString("repost_content_type", "msgs");
        SelectContactManager.transmitMsg(activity, EntityGroupType.GROUP, ContactCacheType.GROUP, groupIds.get(0), bundle);
    }
}
