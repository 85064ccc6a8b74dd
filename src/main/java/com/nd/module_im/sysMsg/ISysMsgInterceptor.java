package com.nd.module_im.sysMsg;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Changes how the chat shows the system messages of one command. Other modules expose their
 * interceptors as services; {@link SysMsgInterceptorRegistry} loads them by command.
 */
public interface ISysMsgInterceptor {

    /** The system message command this interceptor handles. */
    String getCmd();

    /** The chat text of the message, made from (or in place of) the text the IM module made. */
    Observable<CharSequence> getContentForChatObservable(Context context, ISDPMessage message, Observable<CharSequence> content);
}
