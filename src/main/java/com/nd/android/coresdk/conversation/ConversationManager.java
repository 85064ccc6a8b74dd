package com.nd.android.coresdk.conversation;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.Removable;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.conversation.interfaces.OnConversationRemovedListener;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroupCom;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.sdp.im.imcore.IMCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * The current user's conversations; dropped with the account's other instances at logout.
 */
public class ConversationManager implements Removable {

    /**
     * One wrapper per conversation id, shared by all callers. putIfAbsent in keep makes racing
     * threads end up with the same wrapper.
     */
    private final Map<String, IMConversationImpl> mConversations = new ConcurrentHashMap<>();
    /**
     * A subscriber hears only the changes made after it subscribes, so getConversations puts the
     * current list in front.
     */
    private final PublishSubject<Object> mChanges = PublishSubject.create();

    /** The conversation manager of the current account. */
    public static ConversationManager getInstance() {
        return Instance.get(ConversationManager.class);
    }

    /** The kept conversation with this id (read once from the database), or null. */
    public IIMConversation getConversation(String conversationId) {
        // ConcurrentHashMap rejects null keys, so a null id has to stop here.
        if (conversationId == null) {
            return null;
        }
        IMConversationImpl conversation = mConversations.get(conversationId);
        if (conversation == null) {
            ConversationBean bean = ConversationDbOperator.getConversation(conversationId);
            if (bean != null) {
                conversation = keep(bean);
            }
        }
        return conversation;
    }

    /**
     * An already-kept wrapper wins over the bean just read, so a fresher row does not replace it.
     */
    private IMConversationImpl keep(ConversationBean bean) {
        IMConversationImpl conversation = mConversations.get(bean.getConversationId());
        if (conversation == null) {
            conversation = new IMConversationImpl(bean);
            IMConversationImpl kept = mConversations.putIfAbsent(bean.getConversationId(), conversation);
            if (kept != null) {
                conversation = kept;
            }
        }
        return conversation;
    }

    /** The kept conversation with this user or group of this kind, or null. */
    public IIMConversation getConversationByUri(String uri, int entityGroupType) {
        // Always queries the database, even when the conversation is already kept.
        ConversationBean bean = ConversationDbOperator.getConversationByContact(uri, entityGroupType);
        return bean == null ? null : keep(bean);
    }

    /**
     * The conversation with this user or group, kept now if it is new; without a conversation id
     * a one-to-one conversation takes the one the IM entity group service gives for the user
     * (the same for both sides); with none given it is kept under one made of its kind and contact.
     */
    public IIMConversation createConversation(String conversationId, String uri, int entityGroupType) {
        IIMConversation existing = conversationId == null ? getConversationByUri(uri, entityGroupType) : getConversation(conversationId);
        if (existing != null) {
            return existing;
        }
        // When no id is given and the service gives none, a kind of 3 with the uri "g1" is kept as
        // "3_g1".
        String id = conversationId == null && entityGroupType == EntityGroupType.P2P.getValue() ? p2pConversationId(uri) : conversationId;
        if (id == null) {
            id = entityGroupType + "_" + uri;
        }
        ConversationBean bean = new ConversationBean();
        bean.setLocalConversationId(id);
        bean.setConversationId(id);
        bean.setContactId(uri);
        bean.setEntityGroupType(entityGroupType);
        // If the save fails, nothing is kept and no change is announced.
        if (!ConversationDbOperator.saveOrUpdateConversation(bean)) {
            return null;
        }
        IMConversationImpl conversation = keep(bean);
        triggerChangeList();
        return conversation;
    }

    /** The id of the one-to-one conversation with the user on the IM service, or null when it gives none. */
    private static String p2pConversationId(String uri) {
        try {
            // A ResourceException means no id here, so the caller falls back to the made-up id.
            return P2PEntityGroupCom.getP2PEntityGroupByUri(uri).getConvid();
        } catch (ResourceException e) {
            return null;
        }
    }

    /** As {@link #createConversation(String, String, int)}; the contact's entity is told by its uri. */
    public IIMConversation createConversation(String conversationId, String uri, int entityGroupType, int messageEntity) {
        return createConversation(conversationId, uri, entityGroupType);
    }

    /** Forgets the conversation and its kept record; the removed-listeners hear of it. */
    public void removeConversation(String conversationId) {
        if (conversationId == null) {
            return;
        }
        mConversations.remove(conversationId);
        ConversationDbOperator.deleteConversation(conversationId);
        // The listeners are loaded again on every removal and hear of it on the caller's thread.
        for (OnConversationRemovedListener listener : ServiceLoaderUtils.getFromServiceLoader(OnConversationRemovedListener.class)) {
            listener.onConversationRemoved(conversationId);
        }
        triggerChangeList();
    }

    /** Every kept conversation, the latest message first. */
    public List<IIMConversation> getAllRecentConversations() {
        List<IIMConversation> result = new ArrayList<>();
        // Wrapping goes through keep, so kept wrappers are reused. An empty or failed read gives
        // an empty list.
        for (ConversationBean bean : ConversationDbOperator.getAllConversations()) {
            result.add(keep(bean));
        }
        return result;
    }

    /** The kept one-to-one conversations with agent users. */
    public List<IIMConversation> getAllAgentConversation() {
        List<IIMConversation> result = new ArrayList<>();
        // Each call reads the whole list from the database again.
        for (IIMConversation conversation : getAllRecentConversations()) {
            if (IMSDKMessageUtils.isAgentUser(conversation.getChatterURI())) {
                result.add(conversation);
            }
        }
        return result;
    }

    /** The conversation list now, and again after each change. */
    public Observable<List<IIMConversation>> getConversations() {
        // Deferred, so the list is read when someone subscribes, not when this method is called.
        Observable<List<IIMConversation>> now = Observable.defer(new Func0<Observable<List<IIMConversation>>>() {
            @Override
            public Observable<List<IIMConversation>> call() {
                return Observable.just(getAllRecentConversations());
            }
        });
        // Every change reads the whole list again. The stream never completes.
        return now.concatWith(mChanges.map(new Func1<Object, List<IIMConversation>>() {
            @Override
            public List<IIMConversation> call(Object change) {
                return getAllRecentConversations();
            }
        }));
    }

    /** The conversation list changed. */
    public void triggerChangeList() {
        // Emits on the caller's thread, so subscribers' mapping runs there too.
        mChanges.onNext(this);
    }

    /**
     * Asks the IM server how far the partners of the kept conversations have read (their read
     * cursors); the answer comes back through the core's listeners.
     */
    public void getPartnerReadCursorBatch() {
        List<String> ids = ConversationDbOperator.getAllConversationId();
        // With no kept conversations, no request is sent.
        if (!ids.isEmpty()) {
            IMCore.instance.getQueryService().getConvReadCursorBatch(ids);
        }
    }
}
