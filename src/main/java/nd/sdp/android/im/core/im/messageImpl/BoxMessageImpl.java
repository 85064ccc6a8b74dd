package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.message.IBoxMessage;

/**
 * A box (card) message; its body is a BoxMessageBody.
 */
public class BoxMessageImpl extends SDPMessageImpl implements IBoxMessage {

    /**
     * Adds no behaviour; the type alone lets callers tell box messages apart.
     */
    public BoxMessageImpl(IMMessage message) {
        super(message);
    }
}
