/*
 * Drives message completion after login: it finds which inbox ids are missing locally, queues
 * fetch requests for them and, after each answer, decides whether to fetch more or stop.
 * setLoginTime and setStartInboxId each feed a BehaviorSubject, and the two are zipped, so
 * startCompleteMessages runs once both values have arrived, in either order.
 * continueCompleteMessages receives each fetch result. notifyCompleteFinished waits for the
 * message consumer to drain. onCompleteFinished then tears down the subjects, informs listeners
 * and saves the trace, and the start inbox id is stored as the baseline for the next run.
 */
package com.nd.android.coresdk.message.messageComplete;

import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.rx.SimpleSubscriber;
import com.nd.android.coresdk.common.tools.IMSharedPreferenceUtils;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.consumer.MessageProcessorFactory;
import com.nd.android.coresdk.message.consumer.MessageProducerConsumer;
import com.nd.android.coresdk.message.messageComplete.request.CompleteRequest;
import com.nd.android.coresdk.message.messageComplete.request.CompleteRequestProducerConsumer;
import com.nd.android.coresdk.message.pool.UnknownMessagePool;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.services.CoreQueryService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

public enum MessageCompleteManager {

    INSTANCE;
    private static final String TAG = "MessageCompleteManager";
    /**
     * Number of 100-id requests queued up front when no local inbox item falls inside the
     * completion window.
     */
    public static final int MAX_REQUEST_COUNT = 3;

    /**
     * 一次获取未读状态的会话数量
     */
    public static final int MAX_GET_READ_CURSOR_COUNT = 150;

    /**
     * Guards creation, use and teardown of the zip subscription and its two subjects by
     * setLoginTime, setStartInboxId and onCompleteFinished.
     */
    private final Object lock = new Object();

    /**
     * Filled once in the constructor from the service loader, and called in order near the end of
     * onCompleteFinished.
     */
    private List<MessageCompleteListener> listeners = new ArrayList<>();

    public static final String KEY_LAST_MAX_INBOX_ID = "maxInboxIdLastTime";
    public static final String KEY_COMPLETE_DURATION = "COMPLETE_DURATION";


    /**
     * Durations are in seconds, like loginTime. 1*2*24*3600 is 172800, two days, and is used when
     * nothing is saved under KEY_COMPLETE_DURATION.
     */
    public static long MIN_COMPLETE_DURATION = 1 * 2 * 24 * 3600L; //以此为默认补全时长
    /**
     * 180*24*3600 is 15552000 seconds, the same age at which onCompleteFinished prunes inbox rows.
     */
    public static long MAX_COMPLETE_DURATION = 180 * 24 * 3600L; //最大补全时长


    private CompleteRequestProducerConsumer requestProducerConsumer;//生产消费队列

    /**
     * Start id of the next 100-id block continueCompleteMessages may queue. A value of 0 or below
     * means there is none.
     */
    private long nextRequestInboxId = 0;//用于保存下次请求的相关信息

    /**
     * Starts true, so isCompleteFinished reports done before any login. It is volatile so that
     * other threads see each write.
     */
    private volatile boolean completeFinished = true;//补全完成标识


    /**
     * section for observable 以下为RxJava相关代码
     */
    private BehaviorSubject<Void> loginSubject;//用于传入登陆时间
    private BehaviorSubject<Long> startInboxIdSubject;//用于传入补全的起始条目

    private Subscription zipSubscription;
    private Subscription allConsumedSubscription;//数据消费完成

    /**
     * Readable log of the current run. appendTrace grows it, and flushTrace saves it as one row
     * and then empties it.
     */
    private StringBuffer trace = new StringBuffer();

    private long completeDuration;//本次补全容忍时长
    private long startTime;//开始补全时间

    private long loginTime;//登录成功时间
    private long startInboxId;//本次补全起始条目
    private long lastMaxInboxId;//上次补全结束条目

    MessageCompleteManager() {
        listeners.addAll(ServiceLoaderUtils.getFromServiceLoader(MessageCompleteListener.class));
    }

    /**
     * 设置登陆时间
     *
     * @param loginTime
     */
    public void setLoginTime(final long loginTime) {
        Log.d(TAG, "setLoginTime:" + loginTime);
        if (loginTime > 0) {
            // This runs before the lock, so completeFinished turns false as soon as a positive
            // login time arrives, before the zip fires.
            beginComplete();
            synchronized (lock) {
                // Subjects are created lazily. After onCompleteFinished nulls them, the next login
                // or start id builds a fresh pair.
                if (zipSubscription == null) {
                    initSubscription();
                }
                this.loginTime = loginTime;
                // zip pairs the nth login signal with the nth start id, so each login matched by a
                // start id starts exactly one run.
                loginSubject.onNext(null);
            }
        }
    }

    /**
     * 设置本次补全起始条目
     *
     * @param startInboxId
     */
    public void setStartInboxId(final long startInboxId) {
        Log.d(TAG, "setStartInboxId: " + startInboxId);
        synchronized (lock) {
            if (zipSubscription == null) {
                initSubscription();
            }
            this.startInboxId = startInboxId;
            // The trace is rebuilt before the marker is appended, so the trace opens with this
            // run's header.
            buildInitTrace();
            appendTrace(",setStartInboxId:" + startInboxId);
            // Milliseconds. notifyCompleteFinished measures the total time used from this point.
            startTime = System.currentTimeMillis();
            startInboxIdSubject.onNext(startInboxId);
        }
    }

    private void buildInitTrace() {
        // A loginTime of 0 means the start id came first. Otherwise a leftover trace that was
        // never flushed is kept in brackets after the new header.
        if (loginTime == 0) {
            trace = new StringBuffer("init complete on " + System.currentTimeMillis() + ",set start inbox id before set login time.");
        } else {
            // loginTime is in seconds, hence the factor of 1000 for Date.
            Date date = new Date(loginTime * 1000);
            if (trace.length() > 0) {
                String traceString = trace.toString();
                trace = new StringBuffer("init complete on " + date.toLocaleString() + ".last trace not finished 【").append(traceString).append("】");
            } else {
                trace = new StringBuffer("init complete on " + date.toLocaleString() + ".");
            }
        }
    }

    private void initSubscription() {
        // Drops any older subscription before both subjects are replaced, so a stale pair can no
        // longer start a run.
        if (zipSubscription != null && !zipSubscription.isUnsubscribed()) {
            zipSubscription.unsubscribe();
        }

        Log.d(TAG, "initSubscription");

        loginSubject = BehaviorSubject.create();
        startInboxIdSubject = BehaviorSubject.create();

        zipSubscription = Observable.zip(startInboxIdSubject, loginSubject, new Func2<Long, Void, Long>() {
            @Override
            public Long call(Long inboxId, Void aVoid) {
                Log.d(TAG, "observable start:" + inboxId);
                return inboxId;
            }
        }).subscribeOn(ImComExecutor.getInstance().getIoScheduler())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The error text is written into the trace, which is saved at once.
                        appendTrace(e.getMessage());//输出到trace中
                        flushTrace();
                    }

                    @Override
                    public void onNext(Long inboxId) {
                        startCompleteMessages(inboxId);
                        onCompleted();
                    }
                });
    }

    private void startCompleteMessages(long maxInboxIdNow) {

        completeFinished = false;

        Log.d(TAG, "pending startCompleteMessages:" + maxInboxIdNow);

        // An id below 1 gives no range to fetch, so finishing starts immediately.
        if (maxInboxIdNow < 1) {
            appendTrace(",no need complete");
            notifyCompleteFinished();
        } else {

            //读取保存的本次补全容忍时长
            completeDuration = IMSharedPreferenceUtils.getLong(KEY_COMPLETE_DURATION, MIN_COMPLETE_DURATION);

            //读取上次补全结束时的maxInboxId
            lastMaxInboxId = IMSharedPreferenceUtils.getLong(KEY_LAST_MAX_INBOX_ID);
            // If the id equals the one saved at the end of the last complete run, no newer item
            // exists and no request is queued.
            if (lastMaxInboxId == maxInboxIdNow) {
                appendTrace(",local max inboxId is " + lastMaxInboxId + ", all messages are completed");
                notifyCompleteFinished();
            } else {
                queueCompleteRequests(maxInboxIdNow, completeDuration);
            }

        }
    }

    /**
     * 将补全请求放置到生产消费队列中
     *
     * @param maxInboxIdNow
     * @param duration
     */
    private void queueCompleteRequests(final long maxInboxIdNow, long duration) {
        // Start of the completion window in seconds: a login of 1,000,000 with the default 172800
        // gives 827200. Local items from then on are checked for gaps. Whether an older item
        // exists decides if a trailing block is added below them.
        long beginMsgTime = loginTime - duration;

        List<InboxItem> data = InboxDbOperator.getItemsAfter(beginMsgTime, maxInboxIdNow);
        //获取断点前的最后一条
        InboxItem last = InboxDbOperator.getItemBefore(beginMsgTime);

        List<CompleteRequest> requests = buildCompleteRequests(maxInboxIdNow, data, last);
        if (requests.isEmpty()) {
            appendTrace(",no missed message");
            notifyCompleteFinished();
        } else {
            // Each run puts its requests into a fresh queue.
            requestProducerConsumer = new CompleteRequestProducerConsumer();
            for (CompleteRequest request : requests) {
                requestProducerConsumer.put(request);
            }
        }
    }

    private List<CompleteRequest> buildCompleteRequests(long maxInboxIdNow, List<InboxItem> data, InboxItem last) {
        List<CompleteRequest> list = new ArrayList<>();
        // Reset here so that only the branches below decide whether continueCompleteMessages may
        // queue more.
        nextRequestInboxId = 0;
        if (data.isEmpty()) {
            // With no local item in the window, three fixed blocks start from the newest id. For
            // max 1000 this gives (1000,100), (900,100) and (800,100), and the next start is 700.
            for (int i = 0; i < MAX_REQUEST_COUNT; i++) {
                CompleteRequest request = new CompleteRequest(maxInboxIdNow - i * 100, 100);
                list.add(request);
            }
            nextRequestInboxId = maxInboxIdNow - MAX_REQUEST_COUNT * 100;
        } else {
            // The arithmetic assumes each item's inbox id is below the previous one's, starting
            // one above the newest id, and any drop larger than one is a gap. Example, max 1000
            // with items 1000, 995 and 700: item 1000 leaves no gap, 995 gives (999,4), and 700
            // gives (994,100), (894,100) and (794,94).
            long inboxId = maxInboxIdNow + 1;

            for (InboxItem item : data) {
                long temp = item.getInboxId();
                long dif = inboxId - temp;
                if (dif > 1L) {
                    // 两条本地记录之间有缺口，按每次100条拆分请求
                    long currentInbox = inboxId - 1;
                    // Number of missing ids strictly between the two items: 999 down to 996 is 4.
                    int count = (int) (currentInbox - temp);
                    // Full blocks of 100 are split off while more than 100 remain. The remainder,
                    // 1 to 100 ids, goes into one final request.
                    while (count > 100) {
                        CompleteRequest request = new CompleteRequest(currentInbox, 100);
                        list.add(request);
                        currentInbox -= 100;
                        count -= 100;
                    }
                    CompleteRequest request = new CompleteRequest(currentInbox, count);
                    list.add(request);
                }

                inboxId = temp;
            }

            // If no local item is older than the window, one more block is queued below the oldest
            // item in it. For an oldest item of 700 this gives (699,100) with next start 599, and
            // later blocks are left to continueCompleteMessages. If an older item exists, nothing
            // is added and nextRequestInboxId stays 0.
            if (last == null) {
                long currentInbox = inboxId - 1;
                long min = 1;
                if (currentInbox > min) {
                    CompleteRequest request = new CompleteRequest(currentInbox, 100);
                    nextRequestInboxId = currentInbox - 100;
                    list.add(request);
                }
            }
        }

        return list;
    }

    private boolean isTimeExpired(long lastTimeItem) {
        // Both times are in seconds. A login of 1,000,000 and a message at 820,000 give 180000,
        // which reaches the default 172800 and so counts as expired.
        long passed = loginTime - lastTimeItem;
        Log.d(TAG, "timePassed:" + passed);
        return passed >= completeDuration;
    }

    public void continueCompleteMessages(long lastInboxId, long time) {
        Log.d(TAG, "pending continueCompleteMessages:" + lastInboxId + ",time:" + time);
        appendTrace(",complete messages request finished,last =" + lastInboxId + " time = " + time);

        if (requestProducerConsumer == null) {
            Log.d(TAG, "continueCompleteMessages: stop by mRequestProducerConsumer is null");
            return;
        }

        // Each callback counts one request as done before deciding. The checks below run in order,
        // and the first match wins.
        requestProducerConsumer.reduceRequest();

        //服务端返回空列表，结束补全
        if (lastInboxId == Long.MAX_VALUE) {
            final String reason = "get inbox messages error,im server response a null list,complete finished";
            Log.d(TAG, "continueCompleteMessages: " + reason);
            appendTrace("," + reason);
            requestProducerConsumer.skipNow(reason);
            notifyCompleteFinished();
            //此次已经补全完毕，直接结束补全
        } else if (lastInboxId <= lastMaxInboxId) {
            final String reason = "local max inboxId is " + lastMaxInboxId + ", all messages are completed";
            Log.d(TAG, "continueCompleteMessages: " + reason);
            appendTrace("," + reason);
            requestProducerConsumer.skipNow(reason);
            notifyCompleteFinished();
            //拉取量超过补全设定时间，结束补全
        } else if (isTimeExpired(IMSDKMessageUtils.translateMsgTime(time))) {

            final String reason = "time expired";
            appendTrace("," + reason);
            Log.d(TAG, "continueCompleteMessages: " + reason);
            // The id where fetching stopped is handed to the queue before the rest is skipped.
            requestProducerConsumer.setMinInboxId(lastInboxId);
            requestProducerConsumer.skipNow(reason);

            notifyCompleteFinished();
            //还有其余记录需要拉取，继续补全流程
        } else if (this.nextRequestInboxId > 0) {
            CompleteRequest request = new CompleteRequest(this.nextRequestInboxId, 100);
            Log.d(TAG, "continueCompleteMessages: " + request);
            this.nextRequestInboxId -= 100;
            if (requestProducerConsumer != null) {
                requestProducerConsumer.put(request);
            }
        } else if (requestProducerConsumer.isEmpty()) {
            Log.d(TAG, "notify finish by empty request ");
            notifyCompleteFinished();
        }

    }

    public boolean isCompleteFinished() {
        return completeFinished;
    }

    private void beginComplete() {
        completeFinished = false;
        MessageDispatcher.instance.onIMConnectionStatusChanged(3);
    }

    public void notifyCompleteFinished() {
        Log.d(TAG, "notifyCompleteFinished");

        //消息数据中心
        final MessageProducerConsumer consumer = MessageProcessorFactory.getInstance().getConsumer(3);

        // Subscribes only when no subscription is live, so repeated calls while waiting for the
        // consumer add no second listener.
        if (!RxJavaUtils.isSubscribed(allConsumedSubscription)) {
            Log.d(TAG, "notifyCompleteFinished: getAllConsumedObservable");
            allConsumedSubscription = consumer.getAllConsumedObservable()
                    .subscribe(new SimpleSubscriber<Boolean>() {

                        @Override
                        public void onNext(Boolean received) {
                            Log.d(TAG, "notifyCompleteFinished: received = " + received);
                            // A false emission is ignored, and only true finishes the run.
                            if (!received) {
                                return;
                            }

                            final long used = System.currentTimeMillis() - startTime;

                            onCompleteFinished();

                            int unknownCount = UnknownMessagePool.getInstance().getUnknownMessageCount();
                            boolean isEmpty = true;
                            // Without any queue, isEmpty stays true.
                            if (requestProducerConsumer != null) {
                                isEmpty = requestProducerConsumer.isEmpty();
                                if (isEmpty) {
                                    requestProducerConsumer.destroy();
                                }
                                Log.d(TAG, "notifyCompleteFinished: total used:" + used + "," + consumer.isEmpty() + "," + isEmpty + "," + unknownCount);
                            }

                            //没有补全的情况，全部消费完成
                            if (isEmpty && consumer.isEmpty() && unknownCount <= 0) {
                                consumer.destroy();

                                List<String> convIds;
                                if (lastMaxInboxId == 0L) {
                                    convIds = ConversationDbOperator.getAllConversationId();
                                } else {
                                    convIds = ConversationDbOperator.getAllConversationWithUnreadMessage();
                                }
                                if (!convIds.isEmpty()) {
                                    requestConvReadCursors(convIds);
                                }
                            }


                            // startInboxId becomes the saved baseline only if it moves the
                            // baseline forward. startCompleteMessages then skips any later run
                            // whose start id equals it.
                            if (lastMaxInboxId < startInboxId && unknownCount <= 0) { //如果未知消息池不为空，不记录max值。下次重新补全
                                Log.d(TAG, "saveMaxInboxIdThisTime: " + startInboxId + ",last time:" + lastMaxInboxId);
                                IMSharedPreferenceUtils.saveLong(KEY_LAST_MAX_INBOX_ID, startInboxId);
                                lastMaxInboxId = startInboxId;
                            }
                        }
                    });
        }
    }

    private void onCompleteFinished() {
        Log.d(TAG, "onCompleteFinished");
        if (loginTime > 0) {
            // 15552000 seconds is 180 days before login. Inbox rows older than that are removed.
            InboxDbOperator.deleteInboxBefore(loginTime - 15552000L);
        }
        completeFinished = true;
        // beginComplete passed 3, and this passes 1 to the same dispatcher call.
        MessageDispatcher.instance.onIMConnectionStatusChanged(1);
        Instance.get(ConversationManager.class).getPartnerReadCursorBatch();
        appendTrace(",notifyCompleteFinished");

        synchronized (lock) {
            // Completing and nulling both subjects lets the next setLoginTime or setStartInboxId
            // build a new zip for a new run.
            if (RxJavaUtils.isSubscribed(zipSubscription)) {
                zipSubscription.unsubscribe();
                loginSubject.onCompleted();
                startInboxIdSubject.onCompleted();
                zipSubscription = null;
                loginSubject = null;
                startInboxIdSubject = null;
            }
        }

        for (MessageCompleteListener listener : listeners) {
            listener.onMessageCompleteFinish();
        }

        // Runs last so the saved trace includes the finish marker.
        flushTrace();
    }

    private void appendTrace(String append) {
        trace.append(append);
    }

    private void flushTrace() {
        TraceDbOperator.saveTrace(trace.toString());
        // Emptied so that buildInitTrace does not wrap the text as an unfinished trace next time.
        trace.setLength(0);
    }

    public void onDisconnect() {
        Log.d(TAG, "onDisconnect");
        // Destroys the queue and drops a pending all-consumed wait, so no finish callback fires
        // after the disconnect. The zip subscription is left as it is.
        if (requestProducerConsumer != null) {
            requestProducerConsumer.destroy();
        }
        RxJavaUtils.doUnsubscribe(allConsumedSubscription);
        Log.d(TAG, "onDisconnect: doUnsubscribe");
    }

    /**
     * 此函数在获取全量消息结束后，批量获取所有已读会话的未读状态
     *
     * @param convIds
     */
    private void requestConvReadCursors(final List<String> convIds) {

        ArrayList<String> subList = new ArrayList<>();//用于截取list大小
        CoreQueryService queryService = IMCore.instance.getQueryService();
        // Sent in chunks of 150 by recursion: 320 ids give calls of 150, 150 and 20.
        if (convIds.size() > MAX_GET_READ_CURSOR_COUNT) {//大于150个，批量获取
            // The chunk is copied into a new list before sending, because subList is only a view
            // of convIds.
            subList.addAll(convIds.subList(0, MAX_GET_READ_CURSOR_COUNT));
            queryService.getConvReadCursorBatch(subList);
            requestConvReadCursors(convIds.subList(MAX_GET_READ_CURSOR_COUNT, convIds.size()));

        } else if (convIds.size() <= MAX_GET_READ_CURSOR_COUNT) {//不超过150个，获取完毕退出循环
            subList.addAll(convIds);
            queryService.getConvReadCursorBatch(subList);

        }
    }
}
