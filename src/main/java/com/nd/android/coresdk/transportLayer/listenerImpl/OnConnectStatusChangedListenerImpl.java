/*
 * Forwards every status value unchanged to the dispatcher; unlike the missed-message listener,
 * which acts only on 0, it filters nothing.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.sdp.im.imcore.callback.OnConnectStatusChangedListener;

/**
 * Passes the connection status to the message dispatcher's stream.
 */
public class OnConnectStatusChangedListenerImpl implements OnConnectStatusChangedListener {

    @Override
    public void onConnectStatusChanged(int status) {
        MessageDispatcher.instance.onIMConnectionStatusChanged(status);
    }
}
