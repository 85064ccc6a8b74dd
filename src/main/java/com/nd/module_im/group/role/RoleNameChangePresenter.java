/*
 * Produces the fixed im_chat_role_name_change text for a role-rename system message; the message
 * JSON is passed along but never read. The text is built lazily inside Observable.create, so
 * nothing runs until subscription. A subscriber then receives one pair flagged true, followed by
 * completion.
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

public class RoleNameChangePresenter extends BaseSysMsgPresenter {
    public RoleNameChangePresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentObservable() {
        return buildNameChangeMessage(context, json);
    }

    private Observable<Pair<Boolean, CharSequence>> buildNameChangeMessage(final Context context, JSONObject json) {
        return Observable.create(new Observable.OnSubscribe<Pair<Boolean, CharSequence>>() {
            @Override
            public void call(Subscriber<? super Pair<Boolean, CharSequence>> subscriber) {
                // Any exception while loading the string is printed and passed to onError, so the
                // subscriber sees an error instead of completion.
                try {
                    String content = context.getString(R.string.im_chat_role_name_change);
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
