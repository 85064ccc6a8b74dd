package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * A call signalling message (a voice or video call being set up or ended); it is not a chat
 * message and needs no send permission.
 */
public class TelMessageImpl extends SDPMessageImpl {

    public static final String CONTENT_TYPE = "tel/json";

    /**
     * Adds no behaviour; the class itself marks a message as call signalling.
     */
    public TelMessageImpl(IMMessage message) {
        super(message);
    }
}
