package com.nd.android.coresdk.transportLayer.listenerImpl;

import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
import com.nd.sdp.im.imcore.callback.OnLoginStatusChangedListener;

/**
 * Passes a forced offline to the message dispatcher's stream, and the login time to the fetch of
 * missed messages.
 */
public class OnLoginStatusChangedListenerImpl implements OnLoginStatusChangedListener {

    @Override
    public void onForceOffline(long reasonCode) {
        // The reason code is not passed on, so the dispatcher only learns that a forced offline
        // happened.
        MessageDispatcher.instance.onForceOffline();
    }

    /** The fetch of the messages missed since the last login starts from the login time. */
    @Override
    public void onLoginSuccess(long loginTime) {
        MessageCompleteManager.INSTANCE.setLoginTime(loginTime);
    }
}
