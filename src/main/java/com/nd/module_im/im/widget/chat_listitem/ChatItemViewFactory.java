package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.im.util.MessageTypeUtils;

/**
 * Makes the chat row of each row kind (MessageTypeUtils).
 */
public enum ChatItemViewFactory {
    instance;

    public View getView(Context context, int type) {
        boolean send = MessageTypeUtils.isSendType(type);
        View view = type == MessageTypeUtils.TYPE_AUDIO_RECEIVE || type == MessageTypeUtils.TYPE_AUDIO_SEND
                ? new ChatItemView_Audio(context, send) : new ChatItemView_Text(context, send);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
