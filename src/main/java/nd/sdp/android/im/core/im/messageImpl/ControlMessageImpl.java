package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * A control message as the modules above see it; its body says which control it is.
 */
public class ControlMessageImpl extends SDPMessageImpl {

    public ControlMessageImpl(IMMessage message) {
        super(message);
    }
}
