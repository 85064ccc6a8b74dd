package com.nd.android.im.extend.interfaces.view;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * The text a message is told by outside its chat, e.g. in its notification.
 */
public interface IContentSupplier {

    /**
     * An Observable, so the text can be worked out asynchronously before it is given.
     */
    Observable<CharSequence> getContentForNotificationObservable(Context context, ISDPMessage msg);
}
