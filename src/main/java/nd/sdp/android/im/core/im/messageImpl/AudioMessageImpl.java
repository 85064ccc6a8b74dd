package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AudioBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;

/**
 * A voice message; its body is an AudioBody. A received voice is kept on this device in the IM's
 * audio folder under its content-service id; a voice recorded here stays where it was recorded.
 */
public class AudioMessageImpl extends SDPMessageImpl implements IAudioMessage {

    private static final String AUDIO_FOLDER = "im_audio";

    public AudioMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public ISDPFile getAudioFile() {
        // A message without an AudioBody gets an empty one, so getAudioFile never returns null.
        FileBody body = mMessage.getBody() instanceof AudioBody ? (AudioBody) mMessage.getBody() : new AudioBody();
        // A voice is named directly in the folder, unlike files and videos, which get a folder of
        // their id. Example: id "d1" gives <cacheDir>/im_audio/d1.amr.
        return new BodyFile(this, body, AUDIO_FOLDER, "{id}.amr");
    }

    @Override
    public boolean isFromSelf() {
        // The same rule BodyFile uses to choose between the sent path and the cache path.
        return BodyFile.isFromSelf(this);
    }
}
