package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.message.ICustomMessage;

/**
 * A control message as the modules above see it; its body says which control it is, and its
 * JSON content (its "cmd": the control type) is the module's own.
 */
public class ControlMessageImpl extends SDPMessageImpl implements ICustomMessage {

    /**
     * Adds no behaviour; its raw message is the body's content, which holds the module's JSON.
     */
    public ControlMessageImpl(IMMessage message) {
        super(message);
    }
}
