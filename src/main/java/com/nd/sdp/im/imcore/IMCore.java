package com.nd.sdp.im.imcore;

import android.util.Log;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.imcore.services.CoreMessageService;
import com.nd.sdp.im.imcore.services.CoreQueryService;

import java.util.List;

/**
 * Entry to the IM transport: the services that send requests to the IM server. The transport
 * installs its services with {@link #setServices}; until then requests are not sent and only
 * logged, as when there is no connection.
 */
public enum IMCore {
    instance;

    private static final String TAG = "IMCore";

    private volatile CoreMessageService mMessageService = new NotConnectedService();
    private volatile CoreQueryService mQueryService = new NotConnectedService();

    public CoreMessageService getMessageService() {
        return mMessageService;
    }

    public CoreQueryService getQueryService() {
        return mQueryService;
    }

    /** Installs the transport's services; a null service goes back to the not-connected one. */
    public void setServices(CoreMessageService messageService, CoreQueryService queryService) {
        NotConnectedService none = new NotConnectedService();
        mMessageService = messageService == null ? none : messageService;
        mQueryService = queryService == null ? none : queryService;
    }

    /** The services while no transport is installed: each request is logged and dropped. */
    private static final class NotConnectedService implements CoreMessageService, CoreQueryService {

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
