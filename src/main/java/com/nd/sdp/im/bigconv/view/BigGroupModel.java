package com.nd.sdp.im.bigconv.view;

import android.app.Activity;
import android.support.annotation.Keep;

import com.nd.module_im.group.domainModel.IGroupModelProxy;
import com.nd.sdp.android.serviceloader.annotation.Service;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The big groups: a group whose conversation is a big conversation (type 6, see
 * BigConversationCreator); its members to mention are chosen in {@link BigGroupMemberAtActivity}.
 */
@Keep
@Service(IGroupModelProxy.class)
public class BigGroupModel implements IGroupModelProxy {

    private static final int BIG_CONVERSATION_TYPE = 6;

    @Override
    public boolean isSupport(IConversation conversation) {
        // The type must stay the 6 that BigConversationCreator registers.
        return conversation.getEntityGroupTypeValue() == BIG_CONVERSATION_TYPE;
    }

    @Override
    public void startAtMemberActivity(Activity activity, long gid, int requestCode) {
        BigGroupMemberAtActivity.startActivity(activity, gid, requestCode);
    }
}
