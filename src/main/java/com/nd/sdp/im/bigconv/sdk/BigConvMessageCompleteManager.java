/*
 * Tracks, per conversation of type 6, which message id ranges are stored locally, and pulls
 * missing history from the server. startComplete seeds a conversation's record with the newest
 * message id and restarts completion on it. sendRequest issues the history queries. Their replies
 * arrive through one shared subscription to the cloud query stream, which checks each reply
 * against the outstanding request, hands the messages to consumer 3, saves the covered range as a
 * segment and asks the record to continue. Records are cached in mRecordMap and loaded from
 * CompleteRecordDbOperator on first use. Calls for groups that are not yet synchronized wait in
 * mPendingRecords until startPendingComplete replays them.
 */
package com.nd.sdp.im.bigconv.sdk;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.business.cloudMessage.CloudMessage;
import com.nd.android.coresdk.business.cloudMessage.CloudMessagePublishSubject;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.Destroyable;
import com.nd.android.coresdk.common.tools.ChatLog;
import com.nd.android.coresdk.common.tools.ErrorUtils;
import com.nd.android.coresdk.common.tools.IMSharedPreferenceUtils;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.consumer.MessagePackage;
import com.nd.android.coresdk.message.consumer.MessageProcessorFactory;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.message.IReceivedMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize.GroupConversationSynchronize;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;
import rx.Subscription;

/**
 * 大群消息补齐管理类
 * （主要负责本地消息处理是否有缺失，需要向服务器端请求消息并本地保存）
 */
public class BigConvMessageCompleteManager implements Destroyable {
    private static final String TAG = "BIG_CONVERSATION";
    /**
     * Concurrent map because records are read from the subscription callback as well as from
     * caller threads. getRecord fills it under a lock.
     */
    private final Map<String, BigConvCompleteRecord> mRecordMap = new ConcurrentHashMap<>();
    /**
     * Holds deferred startComplete arguments for conversations whose group was unknown before
     * group synchronization finished.
     */
    private final List<PendingRecord> mPendingRecords = new CopyOnWriteArrayList<>();
    /**
     * Created lazily by sendRequest and shared by every conversation's query responses.
     */
    private Subscription mSubscription;

    private BigConvMessageCompleteManager() {
    }

    public static BigConvMessageCompleteManager getInstance() {
        return Instance.get(BigConvMessageCompleteManager.class);
    }

    void startPendingComplete() {
        synchronized (mPendingRecords) {
            ChatLog.d(TAG, "startPendingComplete:" + mPendingRecords.size());
            // CopyOnWriteArrayList iterates over a snapshot, so removing each record inside the
            // loop does not disturb the iteration. A record added after the snapshot is not
            // visited in this pass.
            for (PendingRecord record : mPendingRecords) {
                startComplete(record.mConversationId, record.mConvType, record.mMessage, record.mReadCursor);
                mPendingRecords.remove(record);
            }
        }
    }

    void startComplete(@NonNull String pConvId, int pConvType, @NonNull IReceivedMessage pLatestMsg, long pReadCursor) {
        // Only conversation type 6 is completed; any other type is ignored.
        if (pConvType != 6) {
            return;
        }
        // A null result means the group is unknown, and the call has either been queued or
        // reported as an error.
        IIMConversation conversation = getConversation(pConvId, pConvType, pLatestMsg, pReadCursor);
        if (conversation == null) {
            return;
        }

        ConversationBean bean = ((IMConversationImpl) conversation).getBean();
        long readCursor = bean.getReadCursor();
        //如果读游标比本地读游标大，说明综合消息阅读了
        if (readCursor < pReadCursor) {
            ChatLog.d(TAG, pConvId + " read cursor changed:local=" + readCursor + ",remote=" + pReadCursor);
            bean.setReadCursor(pReadCursor);
            ConversationDbOperator.saveOrUpdateConversation((IMConversationImpl) conversation);
        }
        BigConvCompleteRecord record = getOrCreate(pConvId);

        // The record keeps the remote cursor even when it is lower than the local one. Completion
        // replies use it to mark fetched messages as read.
        record.setReadCursor(pReadCursor);

        long msgId = pLatestMsg.getMsgId();
        record.resetMax(msgId);
        //1.保存msgId，作为新的Maximum
        //2.先清空分段信息，重新开始补齐
        MessageSegment segment = new MessageSegment(msgId, msgId, pLatestMsg.getTime() >> 32);
        ChatLog.d(TAG, pConvId + " startComplete:msgId=" + msgId + ",now:" + record);
        record.addSegment(segment);
        record.startComplete();
    }

    private IIMConversation getConversation(@NonNull String pConvId, int pConvType, @NonNull IReceivedMessage pLatestMsg, long pReadCursor) {
        // A conversation missing locally is created from its group when the group is known.
        // Otherwise the request is deferred or dropped.
        IIMConversation conversation = ConversationManager.getInstance().getConversation(pConvId);
        if (conversation == null) {
            Group group = MyGroups.getInstance().getGroupByConversationId(pConvId);
            if (group == null) {
                // Once synchronization has finished, an unknown group cannot appear later, so the
                // case is uploaded as an error instead of being queued.
                if (Instance.get(GroupConversationSynchronize.class).isSynchronizeFinished()) {
                    ChatLog.d(TAG, pConvId + " startComplete but conversation not exist local");
                    String msg = "can't find group with conversation id " + pConvId;
                    ErrorUtils.uploadError(TAG, 3, msg, new Throwable(msg));
                } else {
                    // The check runs again under the lock that startPendingComplete holds while
                    // draining. A call therefore either runs now or is queued, and never
                    // interleaves with a drain in progress. When synchronization finished in
                    // between, startComplete is retried directly.
                    synchronized (mPendingRecords) {
                        if (Instance.get(GroupConversationSynchronize.class).isSynchronizeFinished()) {
                            ChatLog.d(TAG, pConvId + " restart complete");
                            startComplete(pConvId, pConvType, pLatestMsg, pReadCursor);
                        } else {
                            ChatLog.d(TAG, pConvId + " add pending record");
                            PendingRecord record = new PendingRecord();
                            record.mConversationId = pConvId;
                            record.mConvType = pConvType;
                            record.mMessage = pLatestMsg;
                            record.mReadCursor = pReadCursor;
                            mPendingRecords.add(record);
                        }
                    }
                }
                // Returns null for every path without a group, so startComplete stops after
                // queuing or reporting.
                return null;
            }

            // The group's gid becomes the conversation's target id, and the entity type is group
            // member.
            conversation = ConversationManager.getInstance().createConversation(
                    pConvId,
                    group.getGid() + "",
                    pConvType,
                    MessageEntity.GROUP_MEMBER.getValue());
        }
        return conversation;
    }

    void sendRequest(String pConversation, long pMsgId, int pCount) {
        // Subscribes on first use, and again after the subscription has been unsubscribed.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            initSubscription();
        }
        BigConvCompleteRecord record = getOrCreate(pConversation);
        // The record rejects a request it treats as a duplicate of one already sent for this id
        // and count, so repeated completion rounds don't query twice.
        if (!record.isRequestValid(pMsgId, pCount)) {
            //去重
            return;
        }
        ChatLog.d(TAG, pConversation + " send request:id=" + pMsgId + ",pCount=" + pCount);
        IMCore.instance.getQueryService().getConvHistoryMessage(pConversation, pMsgId, pCount, 6);
    }

    private void initSubscription() {
        mSubscription = CloudMessagePublishSubject.INSTANCE.getQueryObservable()
                .subscribe(new Subscriber<CloudMessage.QueryHistoryResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ChatLog.d(TAG, "complete error:" + e.getMessage());
                        e.printStackTrace();
                        //数据补齐失败
                        ErrorUtils.uploadError("bigConvComplete", 1, e.getMessage(), e);
                    }

                    @Override
                    public void onNext(CloudMessage.QueryHistoryResult pQueryHistoryResult) {
                        // Each early return leaves the record as it is and issues no further
                        // request, so completion for that conversation stops until something calls
                        // startComplete again.
                        if (pQueryHistoryResult == null) {
                            ChatLog.d(TAG, "complete data finished: null query result");
                            return;
                        }
                        String conversationId = pQueryHistoryResult.conversationId;
                        BigConvCompleteRecord record = mRecordMap.get(conversationId);
                        if (record == null) {
                            ChatLog.d(TAG, "not a big conversation");
                            return;
                        }
                        // A negative maxMsgId is read as the server having no more data for this
                        // conversation.
                        if (pQueryHistoryResult.maxMsgId < 0) {
                            ChatLog.d(TAG, conversationId + " complete data finish:" + "no more data response");
                            return;
                        }
                        CompleteRequest request = record.getRequest();
                        if (request == null) {
                            ChatLog.d(TAG, conversationId + " never send any complete request");
                            return;
                        }
                        if (request.isFinished()) {
                            //请求可能已经完成
                            ChatLog.d(TAG, conversationId + " complete already finished");
                            return;
                        }
                        // The reply must fall inside the requested window. For example, msgId 1000
                        // with count 20 gives expectMin 981, so only ids 981 to 1000 are accepted.
                        // A reply outside that range is dropped, and no new request follows.
                        long expectMin = request.getMsgId() - request.getCount() + 1;
                        if (pQueryHistoryResult.minMsgId < expectMin || pQueryHistoryResult.maxMsgId > request.getMsgId()) {
                            //需要添加重试
                            ChatLog.d(TAG, conversationId + " receive a in valid response:" +
                                    "expect[" + (expectMin) + "-" + request.getMsgId() + "]," +
                                    "received[" + pQueryHistoryResult.minMsgId + "-" + pQueryHistoryResult.maxMsgId + "]");
                            return;
                        }
                        List<IMMessage> messages = new ArrayList<>();
                        MessagePackage messagePackage = new MessagePackage("big conv complete");
                        for (IMessage message : pQueryHistoryResult.messages) {
                            IMMessage imMessage = (IMMessage) message;
                            // Fetched messages are tagged with origin 3 and routed to consumer 3,
                            // which keeps them apart from online (1) and offline (2) deliveries.
                            imMessage.removeExt("FROM_SEARCH");
                            imMessage.setMessageOrigin(3);

                            // Messages at or below the record's read cursor, as set in
                            // startComplete, are marked read.
                            boolean isRead = message.getMsgId() <= record.getReadCursor();
                            imMessage.setRead(isRead);
                            messagePackage.addMessage(imMessage);
                        }
                        MessageProcessorFactory.getInstance().getConsumer(3).put(messagePackage);
                        // Records the fetched range as a segment before deciding whether to
                        // continue, so the next round can see what is already covered.
                        onMessageReceived(conversationId, pQueryHistoryResult.minTime, pQueryHistoryResult.maxMsgId, pQueryHistoryResult.minMsgId);
                        if (pQueryHistoryResult.minTime == 0) {
                            //如果服务器返回的最小时间为0，说明服务器找不到更小的了
                            //不再请求接口
                            ChatLog.d(TAG, conversationId + " complete data finish:min time is 0");
                        } else {
                            ChatLog.d(TAG, conversationId + " continueComplete:time=" + pQueryHistoryResult.minTime
                                    + ",maxId=" + pQueryHistoryResult.maxMsgId + ",minId=" + pQueryHistoryResult.minMsgId);
                            // Asks the record to continue from its updated segments. The next
                            // query goes out through sendRequest.
                            mRecordMap.get(conversationId).startComplete();
                        }
                    }
                });
    }

    /**
     * 获取BigConvCompleteRecord数据
     *
     * @param pConversationId 会话id
     * @return 补齐数据
     */
    @NonNull
    private synchronized BigConvCompleteRecord getRecord(String pConversationId) {
        // The map is checked again under the lock, so concurrent first calls for one conversation
        // load or create a single record.
        BigConvCompleteRecord record = mRecordMap.get(pConversationId);
        if (record == null) {
            // A record persisted earlier is restored from the database before a new empty one is
            // made.
            record = CompleteRecordDbOperator.getCompleteRecord(pConversationId);
            if (record == null) {
                record = new BigConvCompleteRecord();
                record.setConversationId(pConversationId);
            }
            mRecordMap.put(pConversationId, record);
        }
        return record;
    }

    /**
     * 收到大群相关消息后会调用此方法（包括离线，补齐，在线）
     * 需要更新本地的消息补齐情况（补齐位置）
     */
    void onMessageReceived(String pConversationId, long pMinTime, long pMaxId, long pMinId) {
        if (pConversationId == null) {
            return;
        }
        saveSegment(pConversationId, pMinTime, pMaxId, pMinId);
    }

    private void saveSegment(String pConvId, long pMinTime, long pMaxId, long pMinId) {
        BigConvCompleteRecord record = getOrCreate(pConvId);
        // The third segment field receives the min time shifted right by 32 bits.
        MessageSegment segment = new MessageSegment(pMinId, pMaxId, pMinTime >> 32);
        // Ids above Integer.MAX_VALUE are logged, and the current call stack and min time are
        // stored in shared preferences under TAG. The segment is still saved afterwards.
        if (pMaxId > Integer.MAX_VALUE || pMinId > Integer.MAX_VALUE) {
            Log.e(TAG, segment.toString());
            String s = LogUtils.printInvokeStack(TAG, 15) + "\ntime=" + pMinTime;
            IMSharedPreferenceUtils.saveString(TAG, s);
        }
        //段已经存在，不用再保存
        if (record.contains(segment)) {
            return;
        }
        String ori = record.toString();
        String newSegment = segment.toString();
        record.addSegment(segment);
        ChatLog.d(TAG, pConvId + " saveSegment:ori=" + ori + ",add:[" + newSegment + "],now:" + record);
        // Every new segment is persisted at once, so coverage survives a restart and is reloaded
        // by getRecord.
        CompleteRecordDbOperator.saveCompleteRecord(record);
    }

    @Override
    public void onDestroy() {
        ChatLog.d(TAG, "onDestroy");
        // Clearing the map makes later calls reload records from the database through getRecord.
        mRecordMap.clear();
        RxJavaUtils.doUnsubscribe(mSubscription);
    }

    /**
     * 判断消息是否已经存在
     *
     * @param pConversationId 会话id
     * @param pMsgId          消息id
     * @return 消息是否已经存在
     */
    boolean exist(@NonNull String pConversationId, long pMsgId) {
        BigConvCompleteRecord record = getOrCreate(pConversationId);
        // A message counts as existing when a saved segment covers its id. The time of 0 plays no
        // part in the id check made here.
        return record.contains(new MessageSegment(pMsgId, pMsgId, 0));
    }

    @NonNull
    private BigConvCompleteRecord getOrCreate(@NonNull String pConversationId) {
        // Fast path without the lock. Only a cache miss goes through the synchronized getRecord.
        BigConvCompleteRecord record = mRecordMap.get(pConversationId);
        if (record == null) {
            record = getRecord(pConversationId);
        }
        return record;
    }

    void notifyFinish(String pConversationId) {
        if (pConversationId == null) {
            return;
        }
        // Only records already in memory are notified. An unloaded conversation is not read from
        // the database here.
        BigConvCompleteRecord record = mRecordMap.get(pConversationId);
        if (record != null) {
            record.onFinish();
        }
    }

    /**
     * Holds the arguments of one startComplete call deferred until group synchronization finishes.
     */
    private static class PendingRecord {
        private String mConversationId;
        private int mConvType;
        private IReceivedMessage mMessage;
        private long mReadCursor;
    }
}
