package com.nd.module_im.im.widget;

import android.content.Context;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.im.util.SplitScreenHelper;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The long-click entry that opens the message's file in the split pane beside the chat.
 */
public class SplitMenu implements IChatListLongClickMenu {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_split_screen);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        SplitScreenHelper.openSplitForMessage(context, message);
    }
}
