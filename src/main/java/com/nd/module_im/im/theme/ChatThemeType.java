package com.nd.module_im.im.theme;

/**
 * The look of a chat page (the chat view tells its presenter which one it shows).
 */
public enum ChatThemeType {
}
