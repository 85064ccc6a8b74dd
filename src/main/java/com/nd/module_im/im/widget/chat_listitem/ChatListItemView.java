package com.nd.module_im.im.widget.chat_listitem;

import com.nd.android.im.extend.interfaces.view.IChatListItemView;

/**
 * A row of this app's chat list: it also knows the conversation it is shown in.
 */
public interface ChatListItemView extends IChatListItemView {

    void setConversationId(String id);
}
