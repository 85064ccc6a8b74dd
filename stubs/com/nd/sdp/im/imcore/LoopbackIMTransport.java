package com.nd.sdp.im.imcore;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.im.imcore.callback.OnConnectStatusChangedListener;
import com.nd.sdp.im.imcore.callback.OnLoginStatusChangedListener;
import com.nd.sdp.im.imcore.callback.OnQuerySelfLoginDetailListener;
import com.nd.sdp.im.imcore.message.IReceivedMessage;
import com.nd.sdp.im.imcore.services.CoreConnectService;
import com.nd.sdp.im.imcore.services.CoreMessageService;
import com.nd.sdp.im.imcore.services.CoreQueryService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM transport library and the IM server behind it (not available): a loopback
 * on this machine. It keeps the messages sent to each conversation (giving each its msgId, time
 * (seconds in its upper 32 bits) and inbox id in order), and pushes what another member sends
 * ({@link #deliver}) to the account's message receivers, as the server does; acks are kept per
 * inbox id. The account is logged in on this device's platform only; forcing that platform
 * offline disconnects it. Status, logins and forced offline go to the transport callbacks
 * (com.nd.sdp.im.imcore.callback listeners, found through the service loader). It answers no location for any address.
 */
public class LoopbackIMTransport implements CoreMessageService, CoreQueryService, CoreConnectService {

    /** The messages sent to each conversation, in order. */
    private final Map<String, List<IMMessage>> mConversations = new HashMap<>();
    private final List<Long> mAcked = Collections.synchronizedList(new ArrayList<Long>());
    private long mUid;
    private int mStatus;
    private long mNextInboxId = 1;

    @Override
    public synchronized void connect(long uid) {
        mUid = uid;
        setStatus(1);
    }

    @Override
    public synchronized void disconnect() {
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
            info.pointId = mUid;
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
     * id; it is not pushed back to the device that sent it.
     */
    @Override
    public void sendMessage(IMMessage message) {
        message.pack();
        keep(message.getConversationId(), message.getConversationType(), String.valueOf(mUid),
                message.getHeaderString() + "\n\n" + message.getRawMessage(), message);
    }

    /**
     * Another member sends this content (header, blank line, body) to the conversation: it is
     * kept and pushed to the account's receivers.
     */
    public void deliver(String conversationId, int conversationType, String sender, String content) {
        IMSDKMessageUtils.onMessageReceived(IMSDKMessageUtils.castMessage(
                keep(conversationId, conversationType, sender, content, null), 0));
    }

    private synchronized Received keep(String conversationId, int conversationType, String sender, String content, IMMessage sent) {
        List<IMMessage> kept = mConversations.get(conversationId);
        if (kept == null) {
            kept = new ArrayList<>();
            mConversations.put(conversationId, kept);
        }
        long msgId = kept.size() + 1;
        // seconds in the upper 32 bits, the message's order in the conversation below
        long time = ((System.currentTimeMillis() / 1000) << 32) | msgId;
        Received received = new Received(mUid, content, sender, msgId, time, mNextInboxId++, conversationId, conversationType);
        if (sent != null) {
            sent.setMsgId(msgId);
            sent.setTime(time);
            sent.setInBoxMsgId(received.inboxMsgId);
        }
        IMMessage keptMessage = IMSDKMessageUtils.castMessage(received, 0);
        kept.add(keptMessage == null ? sent : keptMessage);
        return received;
    }

    /** The messages sent to the conversation, in order. */
    public synchronized List<IMMessage> getMessages(String conversationId) {
        List<IMMessage> kept = mConversations.get(conversationId);
        return kept == null ? new ArrayList<IMMessage>() : new ArrayList<>(kept);
    }

    @Override
    public void ackMessage(IMMessage message) {
        mAcked.add(message.getInboxMsgId());
    }

    /** The inbox ids acked, in order. */
    public List<Long> getAcked() {
        return new ArrayList<>(mAcked);
    }

    @Override
    public void markMessageRead(IMMessage message) {
    }

    @Override
    public void getConvReadCursorBatch(List<String> conversationIds) {
    }

    @Override
    public void getConvHistoryMessage(String conversationId, long msgId, int count, int origin) {
    }

    @Override
    public void getInboxMessages(long inboxId, int count) {
    }

    @Override
    public void detectBeKilled() {
    }

    /** A message as the server pushes it. */
    private static final class Received implements IReceivedMessage {
        private final long ownerUid;
        private final String content;
        private final String sender;
        private final long msgId;
        private final long time;
        private final long inboxMsgId;
        private final String conversationId;
        private final int conversationType;

        Received(long ownerUid, String content, String sender, long msgId, long time, long inboxMsgId,
                 String conversationId, int conversationType) {
            this.ownerUid = ownerUid;
            this.content = content;
            this.sender = sender;
            this.msgId = msgId;
            this.time = time;
            this.inboxMsgId = inboxMsgId;
            this.conversationId = conversationId;
            this.conversationType = conversationType;
        }

        public long getOwnerUid() { return ownerUid; }
        public String getSendContent() { return content; }
        public String getSender() { return sender; }
        public long getMsgId() { return msgId; }
        public long getTime() { return time; }
        public long getInboxMsgId() { return inboxMsgId; }
        public String getConversationId() { return conversationId; }
        public boolean isRead() { return false; }
        public int getConversationType() { return conversationType; }
        public boolean isRecall() { return false; }
        public int getPlatformType() { return Platform.ANDROID.getValue(); }
        public long getMsgSeq() { return 0; }
        public boolean isListen() { return false; }
        public int getQosFlag() { return 0; }
        public int getFlag() { return 0; }
    }
}
