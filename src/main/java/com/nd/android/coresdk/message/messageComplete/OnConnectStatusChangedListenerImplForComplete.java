package com.nd.android.coresdk.message.messageComplete;

import com.nd.sdp.im.imcore.callback.OnConnectStatusChangedListener;

/**
 * Stops fetching missed messages when the connection is lost.
 */
public class OnConnectStatusChangedListenerImplForComplete implements OnConnectStatusChangedListener {

    @Override
    public void onConnectStatusChanged(int status) {
        // Only status 0 stops the fetch; every other status leaves a running fetch alone.
        if (status == 0) {
            MessageCompleteManager.INSTANCE.onDisconnect();
        }
    }
}
