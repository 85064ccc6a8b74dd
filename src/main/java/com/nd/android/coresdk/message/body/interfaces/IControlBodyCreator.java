package com.nd.android.coresdk.message.body.interfaces;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

/**
 * Makes the bodies of one kind of control message (content type ctl/json) that a module adds to
 * the IM core: the control type is the "cmd" of the control's JSON content. The creators are
 * found through the service loader.
 */
public interface IControlBodyCreator {

    /** The control type (the content's "cmd") whose bodies this creator makes. */
    String getControlType();

    /** A new body of that control type; the message's content is set on it after. */
    ControlBody create();
}
