package com.nd.module_im.im.widget.chat_listitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of a chat row in the message list.
 */
public class MessageView extends RecyclerView.ViewHolder {

    public MessageView(View itemView) {
        super(itemView);
    }
}
