/*
 * Builds the notification text for a group burn-after-reading message from three asynchronous
 * parts: the group's display name, an optional "someone mentioned you" notice, and a fixed content
 * string. getContent looks up the conversation, builds one observable for each part and zips them
 * into "name:" followed by the notice and the content. getChatClass sends a tap on the
 * notification to the burn-message group chat screen, and getMessage returns the message held by
 * the base class.
 */
package com.nd.module_im.notification.impl;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.fragment.group.ChatFragment_BurnMsgGroup;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func3;

/**
 * 群组阅后即焚消息对应的通知对象
 *
 */
public class BurnMsgGroupNotification extends BaseNotification {

    public BurnMsgGroupNotification(ISDPMessage msg){
        super(msg);
    }

    @Override
    protected Observable<CharSequence> getContent(final Context context) {
        // The conversation is looked up by the message's conversation id and dereferenced on the
        // next line, so a conversation must already exist for this message.
        final IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
        String groupUri = conversation.getChatterURI();
        // 获取群组名称
        Observable<CharSequence> displayName = ContactCacheManagerProxy.getInstance()
                .getDisplayNameExceptKey(ContactCacheType.GROUP, groupUri);
        // 群组是否被@
        Observable<CharSequence> atNotice = Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                // The mention list is read when the observable is subscribed, not when getContent
                // runs, so it reflects the conversation's state at the time zip subscribes.
                List<AtMeInfo> atMeInfos = conversation.getExtraInfo(IConversationExt_At.class).getAtMsgList();
                final boolean hasAtInfo = atMeInfos != null && !atMeInfos.isEmpty();

                if (hasAtInfo) {
                    // 获取颜色值
                    final int colorId = ContextCompat.getColor(context, R.color.im_chat_someone_at_you);
                    // 将颜色值转成 #RRGGBB 格式的RGB
                    String RGB = String.format("#%06X", 0xFFFFFF & colorId);
                    subscriber.onNext(context.getString(R.string.im_chat_someone_at_you, RGB));
                } else {
                    // An empty string is emitted instead of nothing because zip only produces a
                    // result once every source has emitted an item; without it the notification
                    // would have no content.
                    subscriber.onNext("");
                }
                subscriber.onCompleted();
            }
        });
        // 返回通知内容
        Observable<CharSequence> content = Observable.just(context.getString(R.string.im_chat_burn_msg_group_notification_content));

        // zip combines the first item of each source, e.g. "Team" + ":" + notice + content. If the
        // display-name lookup completes without emitting, no content is produced.
        return Observable.zip(displayName, atNotice, content, new Func3<CharSequence, CharSequence, CharSequence, CharSequence>() {
            @Override
            public CharSequence call(CharSequence groupName, CharSequence atNotice, CharSequence content) {
                return groupName + ":" + atNotice + content;
            }

        });
    }

    /**
     * 获取【消息】通知对应会话的界面类。可供子类实现
     */
    @Override
    protected Class<?> getChatClass() {
        return ChatFragment_BurnMsgGroup.class;
    }

    @Override
    public ISDPMessage getMessage() {
        return mMessage;
    }
}
