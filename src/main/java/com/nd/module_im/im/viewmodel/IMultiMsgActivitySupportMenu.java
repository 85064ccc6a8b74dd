package com.nd.module_im.im.viewmodel;

/**
 * A screen listing messages that offers the menu for several picked messages (forward, ...).
 */
public interface IMultiMsgActivitySupportMenu {

    /**
     * Whether this screen offers that menu.
     */
    boolean enableMultMsgActivityMenu();
}
