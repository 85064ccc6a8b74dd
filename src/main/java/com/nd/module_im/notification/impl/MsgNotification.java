/*
 * Describes notifications for ordinary IM messages. The text comes from a content supplier chosen
 * for each message, and the chat screen class comes from the recent-conversation factory. The tap
 * intent is changed for agent conversations. getIntent checks whether the conversation's chatter
 * is an app agent. If it is, it loads the sender's agent record from the contact cache and, when
 * the agent's notify account is valid, builds an intent for SwitchAgentUserUrlActivity carrying
 * the agent's URL. In every other case it falls back to the base class intent.
 */
package com.nd.module_im.notification.impl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.im.extend.interfaces.view.IContentSupplier;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.activity.SwitchAgentUserUrlActivity;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

/**
 * IM消息的通知对象
 *
 */
@Keep
public class MsgNotification extends BaseNotification {

    public MsgNotification(ISDPMessage msg){
        super(msg);
    }

    /**
     * 获取【消息】通知的内容
     */
    @Override
    protected Observable<CharSequence> getContent(Context context) {
        // The supplier is chosen by the message type. The assert runs only when Java assertions
        // are enabled; otherwise a null supplier fails on the next line with a
        // NullPointerException.
        IContentSupplier supplier = ContentSupplierFactory.INSTANCE.getContentSupplier(mMessage);
        assert supplier != null;

        return supplier.getContentForNotificationObservable(context, mMessage);
    }

    /**
     * 判断会话是否agent会话
     */
    private boolean isAgentUser(String convId) {
        IConversation conversation = _IMManager.instance.getConversation(convId);
        // A missing conversation counts as a non-agent conversation, so the default intent is
        // used.
        return conversation != null && conversation.getChatterEntity() == MessageEntity.APP_AGENT;
    }

    /**
     * 获取通知对应的Intent
     */
    @Override
    protected Observable<Intent> getIntent(final Context context) {
        // Wrapping the message in just and flatMap delays the agent check and cache lookup until
        // the caller subscribes.
        return Observable.just(mMessage)
                .flatMap(new Func1<ISDPMessage, Observable<Intent>>() {
                    @Override
                    public Observable<Intent> call(ISDPMessage msg) {
                        // 不是小苹果agent，直接返回
                        if (!isAgentUser(msg.getConversationId())) {
                            // MsgNotification.super reaches BaseNotification's implementation from
                            // inside the anonymous class; calling getIntent plainly would re-enter
                            // this override.
                            return MsgNotification.super.getIntent(context);
                        }

                        String userUri = msg.getSender();
                        // The agent record is keyed by the sender's URI, and map takes the
                        // AgentUser from the cache value's second field before the intent is
                        // chosen.
                        return ContactCacheManagerProxy.getInstance()
                                .getCache(ContactCacheType.AGENT)
                                .get(userUri)
                                .map(new Func1<CacheValue<AgentUser>, AgentUser>() {
                                    @Override
                                    public AgentUser call(CacheValue<AgentUser> agentUserCacheValue) {
                                        return agentUserCacheValue.second;
                                    }
                                })
                                .flatMap(new Func1<AgentUser, Observable<Intent>>() {
                                    @Override
                                    public Observable<Intent> call(AgentUser agentUser) {
                                        String url = agentUser.getUrl();
                                        // 通知账号无效
                                        if (!agentUser.isNotifyAccountValid()) {
                                            // When the agent's notify account is not valid, the
                                            // notification opens the ordinary chat through the
                                            // base intent instead of the agent URL.
                                            return MsgNotification.super.getIntent(context);
                                        }

                                        Intent intent = SwitchAgentUserUrlActivity.createIntent(context, mMessage.getConversationId(), url, agentUser.getUri());
                                        return Observable.just(intent);
                                    }
                                });
                    }
                });
    }

    /**
     * 获取【消息】通知对应会话的界面类。可供子类实现
     */
    @Override
    protected Class<?> getChatClass() {
        String convId = mMessage.getConversationId();
        IConversation conv = _IMManager.instance.getConversation(convId);
        Class<?> returnFragment;
        try {
            // The factory wraps the conversation in a recent-conversation view model that knows
            // its chat screen; if creation throws, the system chat fragment is used instead.
            returnFragment = RecentConversationFactory.getInstance().create(conv).getChatClass();
        } catch (RecentConversationFactory.CreateRecentConversationException e) {
            e.printStackTrace();
            returnFragment = ChatFragment_System.class;
        }
        return returnFragment;
    }
}
