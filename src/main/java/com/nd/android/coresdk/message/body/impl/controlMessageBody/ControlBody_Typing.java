package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Control body that says the other side is typing; it is shown while it lasts and not kept.
 */
public class ControlBody_Typing extends ControlBody {
    private static final long serialVersionUID = 1L;

    public ControlBody_Typing() {
        mControlType = "TYPING";
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        // Nothing is done with it, and FINISH keeps it from going further.
        return ProcessorResult.FINISH;
    }
}
