package com.nd.sdp.im.imcore;

import android.util.Log;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.im.imcore.callback.OnMessageFlagUpdatedListener;
import com.nd.sdp.im.imcore.callback.OnMessageRecallListener;
import com.nd.sdp.im.imcore.callback.OnMessageSendListener;
import com.nd.sdp.im.imcore.services.CoreConnectService;
import com.nd.sdp.im.imcore.services.CoreMessageService;
import com.nd.sdp.im.imcore.services.CoreQueryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry to the IM transport: the services that send requests to the IM server. The transport
 * installs its services with {@link #setServices}; until then requests are not sent and only
 * logged, as when there is no connection (a message sent, recalled or flagged fails at once: its
 * listeners hear so).
 */
public enum IMCore {
    /**
     * A single enum constant: one instance, made on first use of the class.
     */
    instance;

    private static final String TAG = "IMCore";

    /** The code a request (send, recall, flag update) fails with when no transport is connected. */
    public static final int SEND_ERROR_NOT_CONNECTED = 1;

    /** The core error a connect answers when no IM server address is set (IGetHostInfoCallback). */
    public static final int CORE_ERROR_NO_HOST = 2;

    /**
     * Services start as the not-connected one, so the getters never return null. volatile so a
     * service installed on one thread is seen by the others.
     */
    private volatile CoreMessageService mMessageService = new NotConnectedService();
    private volatile CoreQueryService mQueryService = new NotConnectedService();
    private volatile CoreConnectService mConnectService = new NotConnectedService();

    public CoreMessageService getMessageService() {
        return mMessageService;
    }

    public CoreQueryService getQueryService() {
        return mQueryService;
    }

    public CoreConnectService getConnectService() {
        return mConnectService;
    }

    /** Installs the transport's connection; null goes back to the not-connected one. */
    public void setConnectService(CoreConnectService connectService) {
        // A new not-connected service each time. It holds no state, so which instance is used
        // makes no difference.
        mConnectService = connectService == null ? new NotConnectedService() : connectService;
    }

    /** Installs the transport's services; a null service goes back to the not-connected one. */
    public void setServices(CoreMessageService messageService, CoreQueryService queryService) {
        // One not-connected instance serves both fields when both are null.
        NotConnectedService none = new NotConnectedService();
        mMessageService = messageService == null ? none : messageService;
        mQueryService = queryService == null ? none : queryService;
    }

    /** The services while no transport is installed: each request is logged and dropped. */
    private static final class NotConnectedService implements CoreMessageService, CoreQueryService, CoreConnectService {

        @Override
        public void sendMessage(IMMessage message) {
            // message may be null; the log then shows null instead of throwing.
            Log.w(TAG, "not connected, sendMessage dropped: " + (message == null ? null : message.getLocalMsgID()));
            // Every listener found by the service loader hears the failure at once, on the
            // caller's thread, so the sender does not wait for an answer.
            for (OnMessageSendListener listener : AnnotationServiceLoader.load(OnMessageSendListener.class)) {
                listener.onMessageSendFailed(message, SEND_ERROR_NOT_CONNECTED);
            }
        }

        @Override
        public void recallMessage(IMMessage message) {
            Log.w(TAG, "not connected, recallMessage dropped: " + (message == null ? null : message.getLocalMsgID()));
            for (OnMessageRecallListener listener : AnnotationServiceLoader.load(OnMessageRecallListener.class)) {
                listener.onMessageRecallFailed(message, SEND_ERROR_NOT_CONNECTED);
            }
        }

        @Override
        public void updateMessageFlag(IMMessage message, int flag) {
            Log.w(TAG, "not connected, updateMessageFlag dropped: " + (message == null ? null : message.getLocalMsgID()));
            for (OnMessageFlagUpdatedListener listener : AnnotationServiceLoader.load(OnMessageFlagUpdatedListener.class)) {
                listener.onMessageFlagUpdateFailed(message, SEND_ERROR_NOT_CONNECTED);
            }
        }

        @Override
        public void ackMessage(IMMessage message) {
            // Acks, read marks and queries fail without telling anyone; only send, recall and flag
            // updates tell their listeners.
            Log.w(TAG, "not connected, ackMessage dropped: " + (message == null ? null : message.getLocalMsgID()));
        }

        @Override
        public void connect(long uid) {
            Log.w(TAG, "no transport installed, connect dropped: " + uid);
        }

        @Override
        public void disconnect() {
        }

        @Override
        public int getConnectionStatus() {
            // Always 0 while no transport is installed.
            return 0;
        }

        @Override
        public void querySelfLoginDetail() {
            Log.w(TAG, "not connected, querySelfLoginDetail dropped");
        }

        @Override
        public void forceOffline(int platform, long reasonCode) {
            Log.w(TAG, "not connected, forceOffline dropped: " + platform);
        }

        @Override
        public Map<String, String> queryLocationByIp(List<String> ips) {
            // An empty map, not null, so callers can read it without a check.
            return new HashMap<>();
        }

        @Override
        public long getServerTime() {
            // With no server, the device clock's milliseconds are returned.
            return System.currentTimeMillis();
        }

        @Override
        public void markMessageRead(IMMessage message) {
            Log.w(TAG, "not connected, markMessageRead dropped: " + (message == null ? null : message.getLocalMsgID()));
        }

        @Override
        public void getConvReadCursorBatch(List<String> conversationIds) {
            Log.w(TAG, "not connected, getConvReadCursorBatch dropped: " + conversationIds);
        }

        @Override
        public void getConvHistoryMessage(String conversationId, long msgId, int count, int origin) {
            Log.w(TAG, "not connected, getConvHistoryMessage dropped: " + conversationId);
        }

        @Override
        public void getInboxMessages(long inboxId, int count) {
            Log.w(TAG, "not connected, getInboxMessages dropped: " + inboxId);
        }

        @Override
        public void detectBeKilled() {
            Log.w(TAG, "not connected, detectBeKilled dropped");
        }
    }
}
