package com.nd.module_im.viewInterface.chat.longClick;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Which entries the long-click menu of a message has.
 */
public interface IMessageLongClickMenuTemplate {

    /** The entries for a text message. */
    List<IChatListLongClickMenu> createTextMenus(ISDPMessage message);

    /** Makes a template for each menu shown. */
    interface Factory {
        /**
         * Gives the template whose createTextMenus fills the menu about to be shown.
         */
        IMessageLongClickMenuTemplate newTemplate();
    }
}
