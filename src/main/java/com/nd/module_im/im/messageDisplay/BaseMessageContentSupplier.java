package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.concurrent.Callable;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

/**
 * A supplier whose text is the same in the lists and in the notification, made when subscribed.
 */
public abstract class BaseMessageContentSupplier implements IContentSupplier {

    /** The message's text (null when the message is not of this supplier's kind). */
    protected abstract CharSequence getContent(Context context, ISDPMessage msg);

    /** (true, the message's text); by default the text of getContent. */
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(final Context context, final ISDPMessage msg) {
        // fromCallable defers getContent until subscription, so it runs on the subscriber's
        // scheduler, once per subscription.
        return Observable.fromCallable(new Callable<Pair<Boolean, CharSequence>>() {
            @Override
            public Pair<Boolean, CharSequence> call() {
                return Pair.create(true, getContent(context, msg));
            }
        });
    }

    /** The message's text; a recalled message's is that it was recalled. */
    @Override
    public Observable<CharSequence> getContentForChatObservable(final Context context, final ISDPMessage msg) {
        // The recall check goes first: only when it emits nothing is the supplier's own text read.
        // The Boolean is dropped, and only the text goes on.
        return getRecallMessageContentObservable(context, msg).switchIfEmpty(getContentObservable(context, msg)).map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
            @Override
            public CharSequence call(Pair<Boolean, CharSequence> content) {
                return content.second;
            }
        });
    }

    @Override
    public Observable<CharSequence> getContentForNotificationObservable(Context context, ISDPMessage msg) {
        // The notification shows the same text as the lists, the recall text included.
        return getContentForChatObservable(context, msg);
    }

    /** (true, "A message was recalled") for a recalled message; nothing for any other. */
    public static Observable<Pair<Boolean, CharSequence>> getRecallMessageContentObservable(Context context, ISDPMessage msg) {
        // Only SDPMessageImpl carries the recall flag, and any nonzero value counts as recalled.
        // Other message implementations are never treated as recalled here.
        if (msg instanceof SDPMessageImpl && ((SDPMessageImpl) msg).getMessage().getRecallFlag() != 0) {
            return Observable.just(Pair.create(true, (CharSequence) context.getString(R.string.im_chat_message_recalled)));
        }
        return Observable.empty();
    }
}
