package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.message.IPictureMessage;

/**
 * A picture message; its body is an ImageBody. Its picture belongs in the conversation's picture
 * key table, under the picture's file name.
 */
public class PictureMessageImpl extends SDPMessageImpl implements IPictureMessage {

    public PictureMessageImpl(IMMessage message) {
        super(message);
    }

    /** A picture whose content could not be read has no body, and no key. */
    @Override
    public boolean isSavePictureKey() {
        return mMessage.getBody() instanceof ImageBody;
    }

    @Override
    public String getPictureKeyName() {
        if (!isSavePictureKey()) {
            // No key name without an ImageBody, matching isSavePictureKey.
            return null;
        }
        // The cast holds because isSavePictureKey has just checked the body type.
        return ((ImageBody) mMessage.getBody()).getName();
    }
}
