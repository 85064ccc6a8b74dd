package nd.sdp.android.im.core.im.conversation;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.tools.ErrorUtils;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;
import com.nd.android.coresdk.dbAction.impl.UpdateConversationAction;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interceptor.IMessageInterceptor;
import com.nd.android.coresdk.message.interceptor.InterceptResult;
import com.nd.android.coresdk.message.interceptor.InterceptStatus;
import com.nd.android.coresdk.business.IBusiness;
import com.nd.sdp.im.imcore.IMCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.im.conversation.conversationExt.AbstractConversationExt;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_At;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_EndTime;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * A conversation as the modules above the IM core see it, over the core's conversation: its
 * messages (kept in the message database, sent through the IM transport), its observers and its
 * extensions.
 */
public abstract class ConversationImpl implements IConversation {

    /** The extension classes, by key, that kept rows are read into. */
    private static final Map<String, Class<? extends AbstractConversationExt>> sExtClasses = new ConcurrentHashMap<>();

    static {
        sExtClasses.put("END_TIME", ConversationExt_EndTime.class);
        sExtClasses.put("AT_ME", ConversationExt_At.class);
    }

    protected final IMConversationImpl mConversation;
    private final List<IConversationObserver> mObservers = new CopyOnWriteArrayList<>();
    private final Map<Class, AbstractConversationExt> mExts = new ConcurrentHashMap<>();
    private final Map<Class, BehaviorSubject> mExtSubjects = new ConcurrentHashMap<>();
    private final BehaviorSubject<Integer> mUnreadSubject = BehaviorSubject.create();
    private String mName;
    private String mFold;

    protected ConversationImpl(IMConversationImpl conversation) {
        mConversation = conversation;
        mConversation.addOnMessageChangedListener(new IMConversationImpl.OnMessageChangedListener() {
            @Override
            public void onMessageChanged(IMMessage message) {
                mUnreadSubject.onNext(getUnreadMessageAmount());
                ISDPMessage changed = MessageTransfer.translate(message);
                for (IConversationObserver observer : mObservers) {
                    if (message.getRecallFlag() != 0) {
                        observer.onMessageRecalled(changed);
                    } else if (!message.isFromSelf()) {
                        observer.onMessageReceived(changed);
                    }
                }
            }
        });
    }

    public ConversationBean getBean() {
        return mConversation.getBean();
    }

    /** Reads the kept extensions of this conversation. */
    public void initConversationExt() {
        for (ConversationExt ext : Instance.get(ConversationExtDBOperator.class).getAllConversationExtInfo()) {
            attachConversationExt(ext);
        }
    }

    /** Takes a kept extension row of this conversation; false for another conversation or key. */
    public boolean attachConversationExt(ConversationExt ext) {
        if (ext == null || !getConversationId().equals(ext.getConversationId())) {
            return false;
        }
        Class<? extends AbstractConversationExt> extClass = ext.getKey() == null ? null : sExtClasses.get(ext.getKey().toUpperCase());
        if (extClass == null) {
            return false;
        }
        try {
            AbstractConversationExt made = extClass.newInstance();
            if (made.loadFrom(ext)) {
                putExt(made);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    protected void putExt(AbstractConversationExt ext) {
        mExts.put(ext.getClass(), ext);
        for (Map.Entry<Class, BehaviorSubject> entry : mExtSubjects.entrySet()) {
            if (entry.getKey().isInstance(ext)) {
                entry.getValue().onNext(Pair.create(ext, true));
            }
        }
    }

    @Override
    public String getConversationId() {
        return mConversation.getConversationId();
    }

    @Override
    public String getChatterURI() {
        return mConversation.getChatterURI();
    }

    @Override
    public List<ISDPMessage> getEarlierMessages(ISDPMessage msg, int msgCount) {
        long time = msg == null ? 0 : msg.getTime();
        return translate(MessageDbOperator.getEarlierMessages(getConversationId(), time, msgCount));
    }

    private static List<ISDPMessage> translate(List<IMMessage> messages) {
        return MessageTransfer.translate(messages);
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    /**
     * Sends the message through the IM transport unless a message interceptor stops it: kept as sending; the transport's answer (its
     * send listeners) keeps it as sent with the server's msgId and time, or as failed. True when
     * the answer has come and the message was taken.
     */
    @Override
    public boolean sendMessage(ISDPMessage message) {
        if (!(message instanceof SDPMessageImpl)) {
            return false;
        }
        IMMessage imMessage = ((SDPMessageImpl) message).getMessage();
        imMessage.setConversationId(getConversationId());
        imMessage.setConversationType(getEntityGroupTypeValue());
        imMessage.setSender(IMSDKGlobalVariable.getCurrentUri());
        imMessage.setRead(true);
        imMessage.pack();
        if (isIntercepted(imMessage)) {
            return false;
        }
        IMSDKMessageUtils.setStatusAndNotify(1, imMessage, mConversation);
        IMCore.instance.getMessageService().sendMessage(imMessage);
        for (IConversationObserver observer : mObservers) {
            observer.onMessageSend(message);
        }
        return imMessage.getStatus() == 3;
    }

    /**
     * Runs the message interceptors the service loader lists, the highest priority first; the
     * first result stops the message, and a refusal shows its text.
     */
    private boolean isIntercepted(IMMessage imMessage) {
        List<IMessageInterceptor> interceptors = ServiceLoaderUtils.getFromServiceLoader(IMessageInterceptor.class);
        Collections.sort(interceptors, new Comparator<IMessageInterceptor>() {
            @Override
            public int compare(IMessageInterceptor left, IMessageInterceptor right) {
                return Integer.compare(right.getPriority(), left.getPriority());
            }
        });
        for (IMessageInterceptor interceptor : interceptors) {
            final InterceptResult result = interceptor.intercept(mConversation, imMessage);
            if (result == null) {
                continue;
            }
            if (result.getStatus() == InterceptStatus.FORBIDDEN && !TextUtils.isEmpty(result.getErrorMsg())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(IMSDKGlobalVariable.getContext(), result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean deleteMessage(ISDPMessage message) {
        if (!(message instanceof SDPMessageImpl)) {
            return false;
        }
        IMMessage imMessage = ((SDPMessageImpl) message).getMessage();
        boolean deleted = MessageDbOperator.deleteMessage(imMessage);
        if (deleted) {
            MessageDispatcher.instance.onMessageDeleted(imMessage);
            for (IConversationObserver observer : mObservers) {
                observer.onMessageDeleted(message, getConversationId());
            }
        }
        return deleted;
    }

    @Override
    public boolean deleteAllMessages() {
        boolean deleted = MessageDbOperator.deleteAllMessage(getConversationId());
        if (deleted) {
            MessageDispatcher.instance.onAllMessageDeleted(getConversationId());
        }
        return deleted;
    }

    @Override
    public void saveOrUpdateMessage(ISDPMessage message) {
        if (message instanceof SDPMessageImpl) {
            MessageDbOperator.saveOrUpdate(((SDPMessageImpl) message).getMessage());
        }
    }

    @Override
    public boolean saveOrUpdateExtraInfo(@NonNull IConversationExt extraInfo) {
        if (!(extraInfo instanceof AbstractConversationExt)) {
            return false;
        }
        AbstractConversationExt ext = (AbstractConversationExt) extraInfo;
        ext.setConversationId(getConversationId());
        if (!ext.save()) {
            return false;
        }
        putExt(ext);
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends IConversationExt> T getExtraInfo(@NonNull Class<T> clazz) {
        if (mExts.containsKey(clazz)) {
            return (T) mExts.get(clazz);
        }
        // asked by the interface it offers (e.g. IConversationExt_At)
        for (AbstractConversationExt ext : mExts.values()) {
            if (clazz.isInstance(ext)) {
                return (T) ext;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T extends IConversationExt> Observable<Pair<T, Boolean>> getExtObservable(Class<T> clazz) {
        BehaviorSubject subject = mExtSubjects.get(clazz);
        if (subject == null) {
            subject = BehaviorSubject.create();
            mExtSubjects.put(clazz, subject);
            T ext = getExtraInfo(clazz);
            if (ext != null) {
                subject.onNext(Pair.create(ext, true));
            }
        }
        return subject.asObservable();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean deleteExtraInfo(@NonNull IConversationExt clazz) {
        if (!(clazz instanceof AbstractConversationExt) || !((AbstractConversationExt) clazz).delete()) {
            return false;
        }
        mExts.remove(clazz.getClass());
        for (Map.Entry<Class, BehaviorSubject> entry : mExtSubjects.entrySet()) {
            if (entry.getKey().isInstance(clazz)) {
                entry.getValue().onNext(Pair.create(clazz, false));
            }
        }
        return true;
    }

    @Override
    public <T extends IBusiness> T getBusiness(Class<T> business) {
        return _IMManager.instance.getBusiness(business);
    }

    @Override
    public void addConversationObserver(IConversationObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void removeConversationObserver(IConversationObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public MessageEntity getChatterEntity() {
        return IMSDKMessageUtils.isAgentUser(getChatterURI()) ? MessageEntity.APP_AGENT : MessageEntity.PERSON;
    }

    @Override
    public int getEntityGroupTypeValue() {
        return mConversation.getEntityGroupTypeValue();
    }

    @Override
    public int getUnreadMessageAmount() {
        return getBean().getUnreadCount();
    }

    @Override
    public long getLastMsgTime() {
        return getBean().getTime();
    }

    @Override
    public ISDPMessage getLatestMessage() {
        return MessageTransfer.translate(MessageDbOperator.getLatestMessage(getConversationId()));
    }

    /** The kept messages before maxMsgId (0: the newest), newest first. */
    @Override
    public Observable<QueryHistoryResult> getHistoryMessages(long maxMsgId, int count, int... types) {
        QueryHistoryResult result = new QueryHistoryResult();
        result.conversationId = getConversationId();
        result.messages = new ArrayList<>();
        long before = maxMsgId <= 0 ? 0 : timeOfMsgId(maxMsgId);
        for (ISDPMessage message : translate(MessageDbOperator.getEarlierMessages(getConversationId(), before, count))) {
            result.messages.add(message);
            long msgId = message.getMsgId();
            result.maxMsgId = Math.max(result.maxMsgId, msgId);
            result.minMsgId = result.minMsgId == 0 ? msgId : Math.min(result.minMsgId, msgId);
        }
        return Observable.just(result);
    }

    private long timeOfMsgId(long msgId) {
        IMMessage message = MessageDbOperator.getMessageByMsgId(getConversationId(), msgId);
        return message == null ? 0 : message.getTime();
    }

    /** The kept messages before msgId of this content type (any when null), newest first. */
    @Override
    public List<ISDPMessage> searchHistory(String uid, long msgId, int count, String contentType, String flags) {
        List<ISDPMessage> result = new ArrayList<>();
        long before = msgId <= 0 ? 0 : timeOfMsgId(msgId);
        for (IMMessage message : MessageDbOperator.getEarlierMessages(getConversationId(), before, Integer.MAX_VALUE)) {
            if ((contentType == null || contentType.equals(message.getContentType()))
                    && (uid == null || uid.equals(message.getSender()))) {
                result.add(MessageTransfer.translate(message));
                if (result.size() >= count) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void setFold(String s) {
        mFold = s;
    }

    @Override
    public String getFold() {
        return mFold;
    }

    @Override
    public void setMessageRead(ISDPMessage message) {
        if (message instanceof SDPMessageImpl) {
            IMMessage imMessage = ((SDPMessageImpl) message).getMessage();
            if (!imMessage.isRead()) {
                imMessage.setRead(true);
                MessageDbOperator.update(imMessage, "isRead");
                IMCore.instance.getMessageService().markMessageRead(imMessage);
            }
        }
    }

    @Override
    public void updateMessageFlag(ISDPMessage message, int flag) {
        if (message instanceof SDPMessageImpl) {
            // the transport's answer (its flag listeners) keeps the flag and tells of it
            IMCore.instance.getMessageService().updateMessageFlag(((SDPMessageImpl) message).getMessage(), flag);
        }
    }

    @Override
    public boolean setAllMessagesRead() {
        boolean done = MessageDbOperator.setAllMessageRead(getConversationId());
        getBean().setUnreadCount(0);
        ConversationDbOperator.saveOrUpdateConversation(getBean());
        mUnreadSubject.onNext(0);
        Instance.get(ConversationManager.class).triggerChangeList();
        return done;
    }

    /**
     * The server says the account has read this conversation up to readCursor (a msgId), on any of
     * its devices: the messages up to it are kept read and the unread count is counted again past
     * it and told. A cursor not past the kept one changes nothing.
     */
    public void onReadCursor(long readCursor) {
        if (readCursor <= getBean().getReadCursor()) {
            return;
        }
        getBean().setReadCursor(readCursor);
        MessageDbOperator.syncMessageRead(getConversationId(), readCursor, null);
        try {
            new UpdateConversationAction(mConversation, true).execute();
        } catch (DbException e) {
            ErrorUtils.logger("onReadCursor", e);
        }
        mUnreadSubject.onNext(getUnreadMessageAmount());
    }

    /**
     * Recalls a sent message of the user through the IM transport; its answer (the recall
     * listeners) marks the message recalled (flag 5), keeps it so and announces it. True when the
     * answer has come and the message is recalled.
     */
    @Override
    public boolean recallMessage(ISDPMessage message) {
        if (!(message instanceof SDPMessageImpl)) {
            return false;
        }
        IMMessage imMessage = ((SDPMessageImpl) message).getMessage();
        if (!imMessage.isFromSelf() || imMessage.getMsgId() <= 0) {
            return false;
        }
        IMCore.instance.getMessageService().recallMessage(imMessage);
        return imMessage.getRecallFlag() == 5;
    }

    @Override
    public Observable<ISDPMessage> getLatestMsg() {
        return Observable.just(getLatestMessage());
    }

    @Override
    public ISDPMessage getMessageById(String msgId) {
        return MessageTransfer.translate(MessageDbOperator.getMessageByLocalMsgId(getConversationId(), msgId));
    }

    @Override
    public Observable<List<ISDPMessage>> getLaterMessages(long sinceMessageId, int count) {
        long since = sinceMessageId <= 0 ? 0 : timeOfMsgId(sinceMessageId);
        return Observable.just(translate(MessageDbOperator.getLaterMessages(getConversationId(), since, count)));
    }

    @Override
    public Observable<Integer> getUnreadCountObservable() {
        mUnreadSubject.onNext(getUnreadMessageAmount());
        return mUnreadSubject.asObservable();
    }

    /** Newer conversations first. */
    @Override
    public int compareTo(IConversation another) {
        return Long.compare(another.getLastMsgTime(), getLastMsgTime());
    }
}
