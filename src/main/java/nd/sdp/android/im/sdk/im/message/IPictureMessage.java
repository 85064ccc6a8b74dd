package nd.sdp.android.im.sdk.im.message;

/**
 * A picture message: its body is an ImageBody (the picture file with its width and height).
 */
public interface IPictureMessage extends ISDPMessage {
}
