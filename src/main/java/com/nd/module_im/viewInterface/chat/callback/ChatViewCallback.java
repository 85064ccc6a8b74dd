package com.nd.module_im.viewInterface.chat.callback;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * What a screen listing messages offers its rows: the text message whose effect plays (null once
 * cleared).
 */
public interface ChatViewCallback {

    Observable<ISDPMessage> getNeedEffectTextMessage();

    boolean isEffectTextEnable();

    void updateEffectText(ISDPMessage sdpMessage);

    /**
     * After this call, getNeedEffectTextMessage gives null, so rows must accept null.
     */
    void clearEffectText();
}
