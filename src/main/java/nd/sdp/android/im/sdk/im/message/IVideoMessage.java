package nd.sdp.android.im.sdk.im.message;

/**
 * A video message: its body is the video file (a VideoBody).
 */
public interface IVideoMessage extends ISDPMessage {
}
