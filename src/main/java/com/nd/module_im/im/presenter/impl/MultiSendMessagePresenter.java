package com.nd.module_im.im.presenter.impl;

import android.support.v4.util.Pair;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.im.forward.ForwardMessageFactory;
import com.nd.module_im.im.presenter.IMultiSendMessagePresenter;
import com.nd.sdp.im.common.executor.ImComExecutor;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Forwards every JSON message to every selected contact, one batch at a time.
 */
public class MultiSendMessagePresenter implements IMultiSendMessagePresenter {
    
    private Subscription mSendSub;
    private IMultiSendMessagePresenter.IView mView;

    public MultiSendMessagePresenter(IMultiSendMessagePresenter.IView view) {
        mView = view;
    }


    @Override
    public void sendMessage(List<String> jsons, final List<Pair<ContactCacheType, String>> contacts) {
        // mSendSub is non-null while a batch is running, so a second call during a send does
        // nothing. It is cleared again in onCompleted and onError.
        if (mSendSub == null) {

            mView.pending();
            mSendSub = Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    try {

                        int size = contacts.size();
                        for (int i = 0; i < size; i++) {
                            // Progress is emitted before contact i is sent to. The view receives i
                            // + 1 of size, e.g. 3 contacts give 1/3, 2/3, 3/3.
                            subscriber.onNext(i);
                            for (String json : jsons) {
                                // Each JSON is parsed and built again for every contact. A parse
                                // failure ends the whole batch through onError, and contacts
                                // handled earlier have already been sent to.
                                JSONObject jsonObject = new JSONObject(json);
                                ISDPMessage message = ForwardMessageFactory.INSTANCE.create(jsonObject);

                                // JSON the factory cannot turn into a message is skipped without
                                // error.
                                if (message != null) {
                                    Pair<ContactCacheType, String> contactPair = contacts.get(i);
                                    // Contact types other than USER and GROUP are ignored.
                                    switch (contactPair.first) {
                                        case USER:
                                            sendMssageToPerson(contactPair.second, message);
                                            break;
                                        case GROUP:
                                            sendMessageToGroup(contactPair.second, message);
                                            break;
                                    }
                                }
                            }
                        }

                        subscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(ImComExecutor.getInstance().getIoScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            mSendSub = null;
                            mView.clearPending();
                            mView.onSendSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSendSub = null;
                            mView.clearPending();
                            mView.onSendFaild(e);
                        }

                        @Override
                        public void onNext(Integer integer) {
                            mView.onProgress(integer + 1, contacts.size());
                        }
                    });
        }
    }

    @Override
    public void release() {
        // This stops further progress and result callbacks to the view.
        if (mSendSub != null) {
            mSendSub.unsubscribe();
        }
    }
    /**
     * 向联系人(个人)发送消息
     *
     * @param targetUri 目标URI
     * @param message 消息内容
     */
    private void sendMssageToPerson(String targetUri, ISDPMessage message) {
        IConversation conversation =
                _IMManager.instance.getConversation(targetUri, EntityGroupType.P2P);
        // If no conversation is returned for the URI, the message to that contact is dropped
        // without error.
        if (conversation != null) {
            conversation.sendMessage(message);
        }
    }

    /**
     * 向群发送消息
     *
     * @param targetUri 目标URI
     * @param message 消息内容
     */
    private void sendMessageToGroup(String targetUri, ISDPMessage message) {
        IConversation conversation =
                _IMManager.instance.getConversation(targetUri, EntityGroupType.GROUP);
        if (conversation != null) {
            conversation.sendMessage(message);
        }
    }
}
