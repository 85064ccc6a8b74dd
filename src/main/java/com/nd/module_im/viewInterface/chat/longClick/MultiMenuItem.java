package com.nd.module_im.viewInterface.chat.longClick;

/**
 * An action offered for the messages checked in a chat (shown while several are chosen).
 */
public interface MultiMenuItem {
}
