package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.ISDPFile;

/**
 * A video message: its body is the video file (a VideoBody).
 */
public interface IVideoMessage extends ISDPMessage {

    /** The video file. */
    ISDPFile getVideoFile();
}
