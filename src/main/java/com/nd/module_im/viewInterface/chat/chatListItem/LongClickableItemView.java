package com.nd.module_im.viewInterface.chat.chatListItem;

import android.view.View;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A chat list row that can be long-clicked: it tells the message it shows, so that what is
 * clicked inside it (a link in its text) knows which message it belongs to, and it gives the
 * entries of its long-click menu.
 */
public interface LongClickableItemView {

    /** The message the row shows. */
    ISDPMessage getData();

    /** Hears a long press on the row. */
    void setLongClickListener(View.OnLongClickListener longClickListener);

    /**
     * Hears a click on the row's avatar.
     */
    void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener);

    /**
     * Hears a long press on the row's avatar. The handler returns true when it takes the press.
     */
    void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick);

    /** The long-click menu of the row's message, as the template makes it. */
    List<IChatListLongClickMenu> createLongClickMenus(IMessageLongClickMenuTemplate template);
}
