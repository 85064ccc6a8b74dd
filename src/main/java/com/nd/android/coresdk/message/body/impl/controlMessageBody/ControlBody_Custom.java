package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Body of a control message that a module handles itself (e.g. a chat room's gift or entrance
 * notices): the core does nothing with it, and the message goes on to its conversation, where
 * the module reads its JSON content.
 */
public class ControlBody_Custom extends ControlBody {
    private static final long serialVersionUID = 1L;

    public ControlBody_Custom(String controlType) {
        // The control type is kept as the creator gave it.
        mControlType = controlType;
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        // CONTINUE lets the message reach its conversation, where the module handles it.
        return ProcessorResult.CONTINUE;
    }
}
