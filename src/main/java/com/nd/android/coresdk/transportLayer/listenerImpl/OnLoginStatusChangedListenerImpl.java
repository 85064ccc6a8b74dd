package com.nd.android.coresdk.transportLayer.listenerImpl;

import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.sdp.im.imcore.callback.OnLoginStatusChangedListener;

/**
 * Passes a forced offline to the message dispatcher's stream.
 */
public class OnLoginStatusChangedListenerImpl implements OnLoginStatusChangedListener {

    @Override
    public void onForceOffline(long reasonCode) {
        MessageDispatcher.instance.onForceOffline();
    }
}
