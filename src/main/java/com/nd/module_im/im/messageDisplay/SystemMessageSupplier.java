/*
 * Turns system notification messages of type ntf/json into display text. getContent returns the
 * raw message string. getContentObservable asks SysMsgPresenterFactory for a presenter and uses
 * that presenter's stream. getContentForChatObservable starts from the base class's chat stream
 * and, when an interceptor is registered for the message's command, hands that stream to the
 * interceptor to wrap or replace.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.nd.module_im.sysMsg.ISysMsgInterceptor;
import com.nd.module_im.sysMsg.SysMsgInterceptorRegistry;
import com.nd.module_im.sysMsg.SysMsgPresenter;
import com.nd.module_im.sysMsg.SysMsgPresenterFactory;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import rx.Observable;

/**
 * 系统消息
 */
class SystemMessageSupplier extends BaseMessageContentSupplier {

    SystemMessageSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected CharSequence getContent(Context context, ISDPMessage msg) {
        return getRawContent(context, msg);
    }

    protected String getRawContent(Context context, ISDPMessage msg) {
        // Gives the raw message string unchanged, with no JSON parsing, so a preview shows exactly
        // what was received.
        return msg.getRawMessage();
    }

    @Override
    public Observable<CharSequence> getContentForChatObservable(Context context, ISDPMessage msg) {
        Observable<CharSequence> observable = super.getContentForChatObservable(context, msg);

        // The cast assumes each message reaching this supplier is a SystemMessageImpl; any other
        // ISDPMessage throws ClassCastException here.
        SystemMessageImpl msgImpl = (SystemMessageImpl)msg;
        // Interceptors are keyed by the message's command; when none is registered, the base
        // observable is returned untouched.
        ISysMsgInterceptor sysMsgInterceptor = SysMsgInterceptorRegistry.getInstance().getInterceptor(msgImpl.getCommand());
        if(sysMsgInterceptor != null) {
            observable = sysMsgInterceptor.getContentForChatObservable(context, msg, observable);
        }

        return observable;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage msg) {
        Observable<Pair<Boolean, CharSequence>> result;
        // This fallback and both later ones emit a single Pair of true and an empty string: for a
        // null message, a message that is not an ISystemMessage, or one for which no presenter
        // could be created.
        if (msg == null) {
            result = Observable.just(Pair.create(true, (CharSequence) ""));
        } else if (msg instanceof ISystemMessage) {
            SysMsgPresenterFactory presenterFactory = SysMsgPresenterFactory.getInstance();
            SysMsgPresenter sysMsgPresenter = presenterFactory.createPresenter(context, (SystemMessageImpl) msg, null);
            if (sysMsgPresenter == null) {
                result = Observable.just(Pair.create(true, (CharSequence) ""));
            } else {
                result = sysMsgPresenter.getContentObservable();
            }
        } else {
            result = Observable.just(Pair.create(true, (CharSequence) ""));
        }

        return result;
    }


    @NonNull
    @Override
    public String getContentType() {
        return "ntf/json";
    }
}
