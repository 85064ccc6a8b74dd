package com.nd.module_im.viewInterface.chat.topMenu;

/**
 * An entry of the menu at the top of a chat page.
 */
public interface IChatTopMenu {
}
