/*
 * Parks received messages whose conversation is not yet resolved, grouped by conversation id,
 * until a caller processes or abandons that conversation. processMessage sorts a copy of a
 * conversation's messages and can move them to a replacement conversation id with negated msgIds.
 * It groups them by origin into packages and hands each package to that origin's consumer.
 * abandonMessage optionally acks the messages and adds them to the inbox without delivering them.
 * A second map of conversation ids by type lets abandonAll drop every conversation of one type.
 * Count observers get 0 when the last conversation leaves, or an error when clear runs with
 * messages pending.
 */
package com.nd.android.coresdk.message.pool;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.consumer.MessagePackage;
import com.nd.android.coresdk.message.consumer.MessagePackageOnline;
import com.nd.android.coresdk.message.consumer.MessageProcessorFactory;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UnknownMessagePool implements Clearable {
    /**
     * Each list is a CopyOnWriteArrayList, so adding to it while another thread iterates does not
     * throw.
     */
    private final ConcurrentHashMap<String, List<IMMessage>> messagesByConversation = new ConcurrentHashMap<>();
    /**
     * Not final because clear swaps in a new subject. Subscribers of the old one get onError and
     * are not moved over.
     */
    private PublishSubject<Integer> countSubject = PublishSubject.create();
    /**
     * removeConversation and clear leave this map untouched, so abandonAll may revisit ids whose
     * messages are gone. abandonMessage then finds no list and does nothing.
     */
    private ConcurrentHashMap<Integer, Set<String>> conversationIdsByType = new ConcurrentHashMap<>();

    private UnknownMessagePool() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static UnknownMessagePool getInstance() {
        return Instance.get(UnknownMessagePool.class);
    }

    /**
     * A message without a conversation id is ignored. The type is recorded even for a message the
     * list already contains, and that check uses equals.
     */
    public void addMessage(final IMMessage msg) {
        if (msg == null || msg.getConversationId() == null)
            return;
        String conversationId = msg.getConversationId();
        recordConversationType(msg);
        Log.d("_UnknownMessagePool", "addToMap:key=" + conversationId + ",inboxId=" + msg.getInboxMsgId());
        if (messagesByConversation.containsKey(conversationId)) {
            List<IMMessage> list = messagesByConversation.get(conversationId);
            if (!list.contains(msg)) {
                list.add(msg);
            }
        } else {
            List<IMMessage> list = new CopyOnWriteArrayList<>();
            list.add(msg);
            messagesByConversation.put(conversationId, list);
        }
    }

    /**
     * Type 0 is not recorded, so such conversations are never reached by abandonAll.
     */
    private void recordConversationType(@NonNull IMMessage msg) {
        final int conversationType = msg.getConversationType();
        if (conversationType == 0)
            return;
        Set<String> set = conversationIdsByType.get(conversationType);
        if (set == null) {
            set = new HashSet<>();
            conversationIdsByType.putIfAbsent(conversationType, set);
        }
        set.add(msg.getConversationId());
    }

    /**
     * 去除指定key下的消息，有可能是失败的消息，有可能是成功的消息
     *
     * @param conversationId 会话id
     * @param replaceArgs    用于替换的会话id，只取第一个
     */
    public void processMessage(String conversationId, String... replaceArgs) {
        if (TextUtils.isEmpty(conversationId))
            return;
        // A missing or empty list still removes the id, which publishes 0 if the pool is now
        // empty.
        List<IMMessage> list = messagesByConversation.get(conversationId);
        if (list == null || list.isEmpty()) {
            removeConversation(conversationId);
            return;
        }
        // The copy keeps sorting from reordering the pooled list; the sort uses IMMessage's
        // natural ordering.
        List<IMMessage> msgList = new ArrayList<>(list);
        String successConv = null;
        if (replaceArgs != null && replaceArgs.length > 0) {
            successConv = replaceArgs[0];
        }
        Log.d("_UnknownMessagePool", "processMessage:key=" + conversationId);
        Collections.sort(msgList);
        int len = msgList.size();
        Map<Integer, MessagePackage> groupMap = new HashMap<>();
        for (int i = 0; i < len; i++) {
            IMMessage msg = msgList.get(i);
            Log.d("_UnknownMessagePool", "removeFromUnknownMessages:key=" + conversationId + ",inboxId=" + msg.getInboxMsgId());
            if (successConv != null) {//用替换的会话id处理消息,并把msgId变成负值
                msg.setConversationId(successConv);
                // Negation marks the rerouted copy. For example, msgId 57 becomes -57 under the
                // replacement conversation id.
                msg.setMsgId(msg.getMsgId() * -1);
            }
            int origin = msg.getMessageOrigin();
            //一个会话内根据 message 的 origin 分组
            MessagePackage p = groupMap.get(origin);
            // Each origin's first message creates its package, and origin 1 gets the online
            // package type. Example: origins 1, 2, 1 give two packages, the first holding two
            // messages in sorted order.
            if (p == null) {
                if (origin == 1) {
                    p = new MessagePackageOnline("_UnknownMessagePool");
                } else {
                    p = new MessagePackage("_UnknownMessagePool");
                }
                groupMap.put(origin, p);
            }
            p.addMessage(msg);
        }
        //把不同origin的消息加入到对应的consumer
        for (int origin : groupMap.keySet()) {
            // Each origin's package goes to its consumer once; HashMap iteration gives no set
            // order across origins.
            MessageProcessorFactory.getInstance().getConsumer(origin).put(groupMap.get(origin));
        }
        // The id is removed only after every package has been handed to a consumer.
        removeConversation(conversationId);//移除已处理的会话
    }

    /**
     * 抛弃消息
     *
     * @param conversationId 会话id
     * @param ack            是否ack消息
     */
    public void abandonMessage(String conversationId, boolean ack) {
        if (TextUtils.isEmpty(conversationId))
            return;
        Log.d("_UnknownMessagePool", "abandonMessage:key=" + conversationId);
        // An empty or missing list leaves the maps unchanged and publishes nothing, unlike
        // processMessage.
        List<IMMessage> list = messagesByConversation.get(conversationId);
        if (!ArrayUtils.isEmpty(list)) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                IMMessage msg = list.get(i);
                String logString = "abandonMessage:key=" + conversationId;
                Log.d("_UnknownMessagePool", logString + ",inboxId=" + msg.getInboxMsgId());
                // With ack false the messages are simply dropped from the pool.
                if (ack) {
                    IMSDKMessageUtils.ackAndAddToInbox(msg, logString);
                }
            }
            removeConversation(conversationId);
        }
    }

    /**
     * This overload always acks.
     */
    public void abandonMessage(String conversationId) {
        abandonMessage(conversationId, true);
    }

    /**
     * A type with no recorded set returns at once. Otherwise each recorded id goes through the
     * acking abandonMessage.
     */
    public void abandonAll(int conversationType) {
        Log.d("_UnknownMessagePool", "abandonAll: ");
        Set<String> set = conversationIdsByType.get(conversationType);
        if (set == null)
            return;
        for (String id : set) {
            abandonMessage(id);
        }
    }


    /**
     * Observers see only the transition to empty, never intermediate counts.
     */
    private void removeConversation(String conversationId) {
        messagesByConversation.remove(conversationId);
        if (messagesByConversation.size() == 0) {
            countSubject.onNext(0);
        }
    }

    /**
     * onError fires only when messages are pending. An empty pool keeps its subject, and the type
     * map is not cleared.
     */
    @Override
    public void clear() {

        if (messagesByConversation.size() > 0) {
            countSubject.onError(new IMCoreException());
            countSubject = PublishSubject.create();
        }
        messagesByConversation.clear();
    }

    /**
     * When empty, this emits 0 and completes. Otherwise the subject emits nothing until the pool
     * empties or clear errors it, so subscribers get no current value.
     */
    public Observable<Integer> getUnknownMessageCountObservable() {
        if (messagesByConversation.isEmpty()) {
            return Observable.just(0);
        } else {
            return countSubject.asObservable();
        }
    }

    /**
     * Sums list sizes over all conversations; for example, lists of 3 and 1 give 4.
     */
    public int getUnknownMessageCount() {
        int count = 0;
        if (!messagesByConversation.isEmpty()) {
            Collection<List<IMMessage>> vals = messagesByConversation.values();
            for (List<IMMessage> list : vals) {
                count += list != null ? list.size() : 0;
            }
        }
        return count;
    }
}
