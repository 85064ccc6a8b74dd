package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.ISDPFile;

/**
 * A voice message: its body is the recorded audio file.
 */
public interface IAudioMessage extends ISDPMessage {

    /**
     * The recorded audio; it may not be downloaded to this device yet.
     */
    ISDPFile getAudioFile();

    /** True for a message this user sent. */
    boolean isFromSelf();
}
