package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import com.nd.android.coresdk.message.body.interfaces.IControlBodyCreator;

/**
 * Makes the bodies of one control type that a module handles itself (ControlBody_Custom).
 */
public abstract class CustomControlBodyCreator implements IControlBodyCreator {

    private final String mControlType;

    protected CustomControlBodyCreator(String controlType) {
        mControlType = controlType;
    }

    @Override
    public String getControlType() {
        return mControlType;
    }

    @Override
    public ControlBody create() {
        // Each call gives a new body, because the message's content is set on it afterwards.
        return new ControlBody_Custom(mControlType);
    }
}
