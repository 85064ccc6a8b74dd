package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.message.IVideoMessage;

/**
 * A video message; its body is a VideoBody. Its video belongs in the conversation's picture key
 * table (the chat's picture grid shows videos too), under the video's file name.
 */
public class VideoMessageImpl extends SDPMessageImpl implements IVideoMessage {

    public VideoMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public boolean isSavePictureKey() {
        return mMessage.getBody() instanceof VideoBody;
    }

    @Override
    public String getPictureKeyName() {
        return isSavePictureKey() ? ((VideoBody) mMessage.getBody()).getName() : null;
    }
}
