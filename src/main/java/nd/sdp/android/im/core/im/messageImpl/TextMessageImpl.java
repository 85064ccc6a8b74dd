package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * A plain text message; its text is the raw body.
 */
public class TextMessageImpl extends SDPMessageImpl implements ITextMessage {

    public TextMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public String getText() {
        // The body's content when there is a body, else the raw message, as getRawMessage chooses.
        return getRawMessage();
    }
}
