package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AudioBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.io.File;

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
        final AudioBody body = mMessage.getBody() instanceof AudioBody ? (AudioBody) mMessage.getBody() : new AudioBody();
        return new ISDPFile() {
            @Override
            public String getPath() {
                if (isFromSelf() && !TextUtils.isEmpty(body.getPath())) {
                    return body.getPath();
                }
                String name = TextUtils.isEmpty(body.getDentryId()) ? getLocalMsgID() : body.getDentryId();
                File folder = new File(IMSDKGlobalVariable.getContext().getCacheDir(), AUDIO_FOLDER);
                return new File(folder, name + ".amr").getPath();
            }

            @Override
            public String getUrl() {
                return body.getDentryId();
            }

            @Override
            public String getMd5() {
                return "";
            }

            @Override
            public String getFileType() {
                return body.getMime();
            }
        };
    }

    @Override
    public boolean isFromSelf() {
        String sender = getSender();
        return TextUtils.isEmpty(sender) || sender.equals(IMSDKGlobalVariable.getCurrentUri());
    }
}
