/*
 * Builds the recent conversation rows as a stream that reacts to three IM SDK sources. The first
 * is changes to the conversation list. The second is recall and delete events, which drop the
 * cached received message and re-read all conversations. The third is received messages, which are
 * cached and then trigger the same re-read. Each list is made into rows through
 * RecentConversationFactory, passed through IMPluginManager's processors and sorted. Both stages
 * are shared and replay their latest value.
 */
package com.nd.module_im.im.viewmodel;

import android.support.v4.util.Pair;

import com.nd.module_im.plugin.IMPluginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The recent conversations: the IM SDK's conversation list, read again when it changes or a
 * message comes in, made into rows (each processor of IMPluginManager folds or adds rows), newest
 * first.
 */
public abstract class RecentConversationList {

    /**
     * The latest message come in of each conversation: the SDK saves it a moment later. It is
     * dropped when a message of that conversation is recalled or deleted.
     */
    private final Map<String, ISDPMessage> mReceived = new ConcurrentHashMap<>();

    /**
     * Shared by replay(1).refCount(). Subscribers use one upstream subscription while any is
     * subscribed, and a late subscriber gets the latest list at once.
     */
    private final Observable<List<IConversation>> mConversations;

    private final Observable<List<IRecentConversation>> mRecentConversations;

    protected RecentConversationList() {
        mConversations = Observable.merge(_IMManager.instance.getObservableConversations(),
                Observable.merge(_IMManager.instance.getMsgRecalled(), _IMManager.instance.getMsgDeleted())
                        .map(new Func1<ISDPMessage, String>() {
                            @Override
                            public String call(ISDPMessage message) {
                                return message.getConversationId();
                            }
                        }).mergeWith(_IMManager.instance.getAllMsgDeleted())
                        .map(new Func1<String, List<IConversation>>() {
                            @Override
                            public List<IConversation> call(String conversationId) {
                                // The entry is removed before the re-read, so the rows built from
                                // the new list no longer carry a message that was recalled or
                                // deleted. getAllMsgDeleted emits conversation ids directly, so it
                                // takes the same path.
                                mReceived.remove(conversationId);
                                return _IMManager.instance.getAllConversations();
                            }
                        }),
                _IMManager.instance.getMsgReceived()
                        .doOnNext(new Action1<ISDPMessage>() {
                            @Override
                            public void call(ISDPMessage message) {
                                // The message is stored before the re-read below. The row built
                                // for its conversation can therefore show it even if the SDK has
                                // not saved it yet. A later message of the same conversation
                                // overwrites the entry.
                                mReceived.put(message.getConversationId(), message);
                            }
                        })
                        .map(new Func1<ISDPMessage, List<IConversation>>() {
                            @Override
                            public List<IConversation> call(ISDPMessage message) {
                                return _IMManager.instance.getAllConversations();
                            }
                        }))
                .replay(1).refCount();
        mRecentConversations = mConversations.map(new Func1<List<IConversation>, Pair<List<IConversation>, List<IRecentConversation>>>() {
            @Override
            public Pair<List<IConversation>, List<IRecentConversation>> call(List<IConversation> conversations) {
                List<IRecentConversation> list = new ArrayList<>();
                for (IConversation conversation : conversations) {
                    // A conversation without an id makes the factory throw. That conversation is
                    // only skipped, and the others still become rows.
                    try {
                        list.add(RecentConversationFactory.getInstance().create(conversation,
                                mReceived.get(conversation.getConversationId())));
                    } catch (RecentConversationFactory.CreateRecentConversationException e) {
                        e.printStackTrace();
                    }
                }
                // The SDK list stays paired with the rows so the plugin processors can see both
                // when folding or adding rows.
                return Pair.create(conversations, list);
            }
        }).map(IMPluginManager.INSTANCE.processRecentConversationList())
        .map(new Func1<Pair<List<IConversation>, List<IRecentConversation>>, List<IRecentConversation>>() {
            @Override
            public List<IRecentConversation> call(Pair<List<IConversation>, List<IRecentConversation>> pair) {
                return pair.second;
            }
        }).map(new Func1<List<IRecentConversation>, List<IRecentConversation>>() {
            @Override
            public List<IRecentConversation> call(List<IRecentConversation> list) {
                // Sorts the processed list in place, latest time first. For example, times 200 and
                // 100 compare as 100 against 200, so 200 comes first. Rows with equal times keep
                // their order because the sort is stable.
                Collections.sort(list, new Comparator<IRecentConversation>() {
                    @Override
                    public int compare(IRecentConversation left, IRecentConversation right) {
                        return Long.compare(right.getTime(), left.getTime());
                    }
                });
                return list;
            }
        }).replay(1).refCount();
    }

    /** The IM SDK's conversations, each time they change. */
    public Observable<List<IConversation>> getConversationsObservable() {
        return mConversations;
    }

    /** The rows, newest first, each time the conversations change. */
    public Observable<List<IRecentConversation>> getRecentConversationsObservable() {
        return mRecentConversations;
    }

    /** The unread messages of all rows, each time they change. */
    public abstract Observable<Integer> getUnreadCountObservable();
}
