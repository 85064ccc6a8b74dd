package com.nd.smartcan.webview.outerInterface;

/**
 * A page that takes messages sent by its scripts.
 */
public interface IMessageFromJsToNative {

    /**
     * @param code  what the message is about (e.g. "appFactory.menuItemClickEvent")
     * @param param the message body, a JSON string
     */
    void sendMessageToNative(String code, String param);
}
