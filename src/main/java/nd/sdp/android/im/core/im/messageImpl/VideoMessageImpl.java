package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

/**
 * A video message; its body is a VideoBody. A received video is kept on this device in the IM's
 * video folder (see BodyFile). Its video belongs in the conversation's picture key
 * table (the chat's picture grid shows videos too), under the video's file name.
 */
public class VideoMessageImpl extends SDPMessageImpl implements IVideoMessage {

    private static final String VIDEO_FOLDER = "im_video";

    public VideoMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public ISDPFile getVideoFile() {
        // A message without a VideoBody gets an empty one, so getVideoFile never returns null.
        FileBody body = mMessage.getBody() instanceof VideoBody ? (VideoBody) mMessage.getBody() : new VideoBody();
        // Unlike a voice, a video keeps its own name in a folder of its id. Example: "clip.mp4"
        // with id "d1" gives <cacheDir>/im_video/d1/clip.mp4.
        return new BodyFile(this, body, VIDEO_FOLDER, BodyFile.receivedName(body));
    }

    @Override
    public boolean isSavePictureKey() {
        // Only a VideoBody yields a key, so a video message with any other body stays out of the
        // table.
        return mMessage.getBody() instanceof VideoBody;
    }

    @Override
    public String getPictureKeyName() {
        // The cast holds because isSavePictureKey has just checked the body type.
        return isSavePictureKey() ? ((VideoBody) mMessage.getBody()).getName() : null;
    }
}
