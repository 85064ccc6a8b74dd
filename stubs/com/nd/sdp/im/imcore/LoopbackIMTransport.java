package com.nd.sdp.im.imcore;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.im.imcore.LoopbackIMServer.Received;
import com.nd.sdp.im.imcore.callback.IGetHostInfoCallback;
import com.nd.sdp.im.imcore.callback.OnConnectStatusChangedListener;
import com.nd.sdp.im.imcore.callback.OnCoreErrorListener;
import com.nd.sdp.im.imcore.callback.OnDetectBeKilledListener;
import com.nd.sdp.im.imcore.callback.OnLoginStatusChangedListener;
import com.nd.sdp.im.imcore.callback.OnMessageFlagUpdatedListener;
import com.nd.sdp.im.imcore.callback.OnMessageReadListener;
import com.nd.sdp.im.imcore.callback.OnMessageRecallListener;
import com.nd.sdp.im.imcore.callback.OnMessageReceivedListener;
import com.nd.sdp.im.imcore.callback.OnMessageSendListener;
import com.nd.sdp.im.imcore.callback.OnQuerySelfLoginDetailListener;
import com.nd.sdp.im.imcore.message.IReceivedMessage;
import com.nd.sdp.im.imcore.services.CoreConnectService;
import com.nd.sdp.im.imcore.services.CoreMessageService;
import com.nd.sdp.im.imcore.services.CoreQueryService;
import com.nd.smartcan.appfactory.demo.BuildConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the IM transport library (not available): this device's connection to the
 * loopback IM server ({@link LoopbackIMServer}, one for the process), which keeps the
 * conversations, each account's inbox, acks and read cursors. What another member sends to the
 * account's conversations is pushed to the message listeners, as the server does: at once while
 * connected (big conversations, type 6, apart), else at the next connect as missed (offline)
 * messages, of a big conversation only its newest. It answers the inbox pages and conversation
 * histories asked for. The account is logged in on this device's platform only; forcing that
 * platform offline disconnects it. Status, logins, forced offline and received messages go to the
 * transport callbacks (com.nd.sdp.im.imcore.callback listeners, found through the service
 * loader), answers on the transport's own thread; sends, recalls and flag updates (which reach
 * the other members as controls, RECALL_MESSAGE and UPDATE_MSG_FLAG) are answered before the call
 * returns. It answers no location for any address. A connect while the account is still
 * connected (its last connection was never closed: that app was killed) is reported once to the
 * next detectBeKilled. It connects only to the IM server address the settings give
 * (IGetHostInfoCallback, found through the service loader): with none set, the core error
 * listeners hear so and the account stays disconnected. The read cursor of a conversation is the
 * highest msgId the account marked read, from any device.
 */
public class LoopbackIMTransport implements CoreMessageService, CoreQueryService, CoreConnectService {

    private final LoopbackIMServer mServer = LoopbackIMServer.current();
    private String mUid = "0";
    private int mStatus;
    private final ExecutorService mAnswers = Executors.newSingleThreadExecutor();
    private boolean mBeKilled;
    private String mHost = "";

    /**
     * Connects the account to the IM server address the settings give; what it missed is pushed,
     * with the login time first. With no address set it stays disconnected and the core error
     * listeners hear so.
     */
    @Override
    public synchronized void connect(long uid) {
        final String host = settingsHost();
        if (host.isEmpty()) {
            mAnswers.execute(new Runnable() {
                @Override
                public void run() {
                    for (OnCoreErrorListener listener : AnnotationServiceLoader.load(OnCoreErrorListener.class)) {
                        listener.onCoreError(IMCore.CORE_ERROR_NO_HOST, "no IM server address set, not connected");
                    }
                }
            });
            return;
        }
        mHost = host;
        mUid = String.valueOf(uid);
        final List<Received> missed = new ArrayList<>();
        final Map<String, Received> bigNewest = new LinkedHashMap<>();
        final long maxInboxId;
        synchronized (mServer) {
            LoopbackIMServer.Account account = mServer.account(mUid);
            if (account.connection != null) {
                mBeKilled = true;
            }
            account.connection = this;
            for (Received received : account.missed) {
                if (received.conversationType == BIG_CONVERSATION) {
                    bigNewest.put(received.conversationId, received);
                } else {
                    missed.add(received);
                }
            }
            account.missed.clear();
            maxInboxId = account.inbox.size();
        }
        setStatus(1);
        final long loginTime = getServerTime() / 1000;
        mAnswers.execute(new Runnable() {
            @Override
            public void run() {
                for (OnLoginStatusChangedListener listener : AnnotationServiceLoader.load(OnLoginStatusChangedListener.class)) {
                    listener.onLoginSuccess(loginTime);
                }
                for (OnMessageReceivedListener listener : AnnotationServiceLoader.load(OnMessageReceivedListener.class)) {
                    for (Received newest : bigNewest.values()) {
                        listener.onBigConvOfflineMessagesReceived(newest.conversationId, BIG_CONVERSATION,
                                Collections.<IReceivedMessage>singletonList(newest), 0);
                    }
                    listener.onOfflineMessagesReceived(new ArrayList<IReceivedMessage>(missed), maxInboxId);
                }
            }
        });
    }

    private static final int BIG_CONVERSATION = 6;

    /** The first IM server address a host callback gives; "" when none does. */
    private static String settingsHost() {
        for (IGetHostInfoCallback callback : AnnotationServiceLoader.load(IGetHostInfoCallback.class)) {
            String host = callback.getHost();
            if (host != null && !host.isEmpty()) {
                return host;
            }
        }
        return "";
    }

    /** The IM server address the last connect went to; "" before any. */
    public synchronized String getHost() {
        return mHost;
    }

    @Override
    public synchronized void disconnect() {
        synchronized (mServer) {
            LoopbackIMServer.Account account = mServer.account(mUid);
            if (account.connection == this) {
                account.connection = null;
            }
        }
        setStatus(0);
    }

    private void setStatus(int status) {
        mStatus = status;
        for (OnConnectStatusChangedListener listener : AnnotationServiceLoader.load(OnConnectStatusChangedListener.class)) {
            listener.onConnectStatusChanged(status);
        }
    }

    @Override
    public int getConnectionStatus() {
        return mStatus;
    }

    @Override
    public void querySelfLoginDetail() {
        List<LoginDetailInfo> details = new ArrayList<>();
        if (mStatus != 0) {
            LoginDetailInfo info = new LoginDetailInfo();
            info.platform = Platform.ANDROID;
            info.pointId = Long.parseLong(mUid);
            info.version = BuildConfig.VERSION_NAME;
            details.add(info);
        }
        for (OnQuerySelfLoginDetailListener listener : AnnotationServiceLoader.load(OnQuerySelfLoginDetailListener.class)) {
            listener.onQuerySelfLoginDetail(details);
        }
    }

    @Override
    public void forceOffline(int platform, long reasonCode) {
        if (platform == Platform.ANDROID.getValue() && mStatus != 0) {
            disconnect();
            for (OnLoginStatusChangedListener listener : AnnotationServiceLoader.load(OnLoginStatusChangedListener.class)) {
                listener.onForceOffline(reasonCode);
            }
        }
    }

    @Override
    public Map<String, String> queryLocationByIp(List<String> ips) {
        return new HashMap<>();
    }

    @Override
    public long getServerTime() {
        return System.currentTimeMillis();
    }

    /**
     * Keeps a message this device sends in its conversation, giving it its msgId, time and inbox
     * id, and answers the send listeners before it returns; it reaches the conversation's other
     * members, and is not pushed back to the device that sent it.
     */
    @Override
    public void sendMessage(IMMessage message) {
        message.pack();
        // the header lines end with CRLF: one more makes the blank line before the body
        mServer.post(message.getConversationId(), message.getConversationType(), mUid,
                message.getHeaderString() + "\r\n" + message.getRawMessage(), message);
        for (OnMessageSendListener listener : AnnotationServiceLoader.load(OnMessageSendListener.class)) {
            listener.onMessageSendSuccess(message);
        }
    }

    /** The code a recall or flag update fails with when the conversation holds no such message. */
    public static final int ERROR_NO_SUCH_MESSAGE = 404;

    /**
     * Recalls a message the account sent: the server reports it recalled from then on, a recall
     * control (cmd RECALL_MESSAGE, the message's time, the recaller) is sent to its
     * conversation's other members, and the recall listeners hear the answer before it returns.
     */
    @Override
    public void recallMessage(IMMessage message) {
        if (!holds(message, true)) {
            for (OnMessageRecallListener listener : AnnotationServiceLoader.load(OnMessageRecallListener.class)) {
                listener.onMessageRecallFailed(message, ERROR_NO_SUCH_MESSAGE);
            }
            return;
        }
        mServer.recall(message.getConversationId(), message.getMsgId());
        mServer.post(message.getConversationId(), message.getConversationType(), mUid,
                "Content-Type: ctl/json\n\n{\"cmd\":\"RECALL_MESSAGE\",\"msg_time\":" + message.getTime()
                        + ",\"recaller_uid\":\"" + mUid + "\"}", null);
        for (OnMessageRecallListener listener : AnnotationServiceLoader.load(OnMessageRecallListener.class)) {
            listener.onMessageRecallSuccess(message);
        }
    }

    /**
     * Changes the flag of a message of the account's conversations: a flag control (cmd
     * UPDATE_MSG_FLAG, the conversation, the message's time, the old and new flags) is sent to
     * its conversation's other members, and the flag listeners hear the answer before it
     * returns.
     */
    @Override
    public void updateMessageFlag(IMMessage message, int flag) {
        if (!holds(message, false)) {
            for (OnMessageFlagUpdatedListener listener : AnnotationServiceLoader.load(OnMessageFlagUpdatedListener.class)) {
                listener.onMessageFlagUpdateFailed(message, ERROR_NO_SUCH_MESSAGE);
            }
            return;
        }
        int oldFlag = message.getFlag();
        mServer.post(message.getConversationId(), message.getConversationType(), mUid,
                "Content-Type: ctl/json\n\n{\"cmd\":\"UPDATE_MSG_FLAG\",\"conv_id\":\"" + message.getConversationId()
                        + "\",\"msg_time\":" + message.getTime() + ",\"input_msg_flag\":" + oldFlag
                        + ",\"updated_msg_flag\":" + flag + "}", null);
        for (OnMessageFlagUpdatedListener listener : AnnotationServiceLoader.load(OnMessageFlagUpdatedListener.class)) {
            listener.onMessageFlagUpdated(message, oldFlag, flag);
        }
    }

    /** Whether the message's conversation holds it (by msgId), sent by the account when sentBySelf. */
    private boolean holds(IMMessage message, boolean sentBySelf) {
        if (message == null || message.getMsgId() <= 0) {
            return false;
        }
        Received received = mServer.find(mUid, message.getConversationId(), message.getMsgId());
        return received != null && (!sentBySelf || received.sender.equals(mUid));
    }

    /**
     * Another member sends this content (header, blank line, body) to the conversation, the
     * account being a member: it is kept and pushed to the account's listeners (while not
     * connected: at the next connect).
     */
    public void deliver(String conversationId, int conversationType, String sender, String content) {
        mServer.join(conversationId, conversationType, mUid);
        mServer.post(conversationId, conversationType, sender, content, null);
    }

    /** The server pushes this message of another member while the account is connected here. */
    void push(Received received) {
        synchronized (this) {
            if (mStatus == 0) {
                synchronized (mServer) {
                    mServer.account(mUid).missed.add(received);
                }
                return;
            }
        }
        for (OnMessageReceivedListener listener : AnnotationServiceLoader.load(OnMessageReceivedListener.class)) {
            if (received.conversationType == BIG_CONVERSATION) {
                listener.onBigConvOnlineMessageReceived(received.conversationId, received.conversationType,
                        Collections.<IReceivedMessage>singletonList(received));
            } else {
                listener.onOnlineMessageReceived(received);
            }
        }
    }

    /** The account's messages of the conversation, in order. */
    private List<Received> inbox() {
        synchronized (mServer) {
            return new ArrayList<>(mServer.account(mUid).inbox);
        }
    }

    /** Waits until every answer given so far has reached the listeners. */
    public void awaitAnswers() throws Exception {
        mAnswers.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }

    /** The messages of the conversation the account holds, in order. */
    public List<IMMessage> getMessages(String conversationId) {
        List<IMMessage> kept = new ArrayList<>();
        for (Received received : inbox()) {
            IMMessage message = received.conversationId.equals(conversationId) ? IMSDKMessageUtils.castMessage(received, 0) : null;
            if (message != null) {
                kept.add(message);
            }
        }
        return kept;
    }

    @Override
    public void ackMessage(IMMessage message) {
        synchronized (mServer) {
            mServer.account(mUid).acked.add(message.getInboxMsgId());
        }
    }

    /** The inbox ids the account acked, in order. */
    public List<Long> getAcked() {
        synchronized (mServer) {
            return new ArrayList<>(mServer.account(mUid).acked);
        }
    }

    /** The account (on this or another device) has read its conversation up to this message. */
    @Override
    public void markMessageRead(IMMessage message) {
        if (message == null || message.getMsgId() <= 0) {
            return;
        }
        synchronized (mServer) {
            Map<String, Long> cursors = mServer.account(mUid).readCursors;
            Long cursor = cursors.get(message.getConversationId());
            if (cursor == null || cursor < message.getMsgId()) {
                cursors.put(message.getConversationId(), message.getMsgId());
            }
        }
    }

    /** Answers the account's read cursors of the conversations asked for that it keeps one of. */
    @Override
    public void getConvReadCursorBatch(List<String> conversationIds) {
        final Map<String, Long> cursors = new LinkedHashMap<>();
        synchronized (mServer) {
            for (String conversationId : conversationIds) {
                Long cursor = mServer.account(mUid).readCursors.get(conversationId);
                if (cursor != null) {
                    cursors.put(conversationId, cursor);
                }
            }
        }
        mAnswers.execute(new Runnable() {
            @Override
            public void run() {
                for (OnMessageReadListener listener : AnnotationServiceLoader.load(OnMessageReadListener.class)) {
                    listener.onConvReadCursorsReceived(cursors);
                }
            }
        });
    }

    /** Answers the conversation's messages from msgId - count + 1 to msgId. */
    @Override
    public void getConvHistoryMessage(final String conversationId, long msgId, int count, int origin) {
        final List<IReceivedMessage> found = new ArrayList<>();
        for (Received received : inbox()) {
            if (received.conversationId.equals(conversationId) && received.msgId <= msgId && received.msgId > msgId - count) {
                found.add(received);
            }
        }
        mAnswers.execute(new Runnable() {
            @Override
            public void run() {
                for (OnMessageReceivedListener listener : AnnotationServiceLoader.load(OnMessageReceivedListener.class)) {
                    listener.onQueryMessagesReceived(found, conversationId);
                }
            }
        });
    }

    /** Answers the account's messages (big conversations apart) from inboxId - count + 1 to inboxId. */
    @Override
    public void getInboxMessages(long inboxId, int count) {
        final List<IReceivedMessage> found = new ArrayList<>();
        for (Received received : inbox()) {
            if (received.conversationType != BIG_CONVERSATION && received.inboxMsgId <= inboxId && received.inboxMsgId > inboxId - count) {
                found.add(received);
            }
        }
        mAnswers.execute(new Runnable() {
            @Override
            public void run() {
                for (OnMessageReceivedListener listener : AnnotationServiceLoader.load(OnMessageReceivedListener.class)) {
                    listener.onCompleteMessagesReceived(found);
                }
            }
        });
    }

    /** Answers whether the account's last connection ended without being closed, once. */
    @Override
    public synchronized void detectBeKilled() {
        final boolean beKilled = mBeKilled;
        mBeKilled = false;
        mAnswers.execute(new Runnable() {
            @Override
            public void run() {
                for (OnDetectBeKilledListener listener : AnnotationServiceLoader.load(OnDetectBeKilledListener.class)) {
                    listener.onDetectBeKilled(beKilled);
                }
            }
        });
    }
}
