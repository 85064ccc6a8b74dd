package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Control body that tells this client it was forced offline (e.g. the account signed in on
 * another device): the forced-offline stream hears of it.
 */
public class ControlBody_ForceOffline extends ControlBody {
    private static final long serialVersionUID = 1L;

    public ControlBody_ForceOffline() {
        mControlType = "FORCE_OFFLINE";
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        // The stream and the common observers are told before the message is dropped.
        MessageDispatcher.instance.onForceOffline();
        // FINISH: the message is not handled further.
        return ProcessorResult.FINISH;
    }
}
