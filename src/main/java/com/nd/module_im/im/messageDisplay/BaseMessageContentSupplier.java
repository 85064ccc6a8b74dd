package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * A supplier whose text is the same in the lists and in the notification, made when subscribed.
 */
public abstract class BaseMessageContentSupplier implements IContentSupplier {

    /** The message's text (null when the message is not of this supplier's kind). */
    protected abstract CharSequence getContent(Context context, ISDPMessage msg);

    @Override
    public Observable<CharSequence> getContentForChatObservable(final Context context, final ISDPMessage msg) {
        return Observable.fromCallable(new Callable<CharSequence>() {
            @Override
            public CharSequence call() {
                return getContent(context, msg);
            }
        });
    }

    @Override
    public Observable<CharSequence> getContentForNotificationObservable(Context context, ISDPMessage msg) {
        return getContentForChatObservable(context, msg);
    }
}
