package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg;

/**
 * The presenter of a system message's row in the chat. A system message's presenter
 * (sysMsg.SysMsgPresenter) is made with the row it shows in, or with none when its text is wanted
 * elsewhere (the conversation list, a notification).
 */
public class BaseSysMsgItemPresenter {

    /** The chat row of a system message. */
    public interface View {
    }
}
