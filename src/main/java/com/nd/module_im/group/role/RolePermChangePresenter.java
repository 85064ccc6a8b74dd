/*
 * Emits the fixed im_chat_role_perm_changed text for a role-permission change message and ignores
 * the JSON it is handed. Observable.create defers the work to subscription, and each subscriber
 * receives one pair whose flag is true, then completion.
 */
package com.nd.module_im.group.role;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.module_im.sysMsg.BaseSysMsgPresenter;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class RolePermChangePresenter extends BaseSysMsgPresenter {
    public RolePermChangePresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentObservable() {
        return buildPermChangeMessage(context, json);
    }

    private Observable<Pair<Boolean, CharSequence>> buildPermChangeMessage(final Context context, JSONObject json) {
        return Observable.create(new Observable.OnSubscribe<Pair<Boolean, CharSequence>>() {
            @Override
            public void call(Subscriber<? super Pair<Boolean, CharSequence>> subscriber) {
                // A failure while reading the resource string is logged with its stack trace and
                // forwarded to onError, so the stream ends with an error rather than completing.
                try {
                    String content = context.getString(R.string.im_chat_role_perm_changed);
                    subscriber.onNext(Pair.create(true, (CharSequence) content));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }
}
