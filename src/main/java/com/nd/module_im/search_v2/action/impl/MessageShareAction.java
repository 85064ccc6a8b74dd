package com.nd.module_im.search_v2.action.impl;

import android.app.Activity;

import com.nd.module_im.group.forward.ForwardSingleMsgCallback;
import com.nd.module_im.search_v2.action.ShareAction;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Shares one message (text or link) to a group the user picks.
 */
public class MessageShareAction implements ShareAction {

    private final ISDPMessage mMessage;

    public MessageShareAction(ISDPMessage message) {
        mMessage = message;
    }

    @Override
    public void execute(Activity activity) {
        // The message is forwarded as it stands when execute runs, which may be after sign-in.
        ShareAction.pickGroup(activity, new ForwardSingleMsgCallback(mMessage));
    }
}
