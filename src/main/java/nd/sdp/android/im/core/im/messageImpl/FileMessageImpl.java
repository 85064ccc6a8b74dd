package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;

/**
 * A file message; its body is a FileBody. A received file is kept on this device in the IM's file
 * folder, under its own name in a folder of its content-service id.
 */
public class FileMessageImpl extends SDPMessageImpl implements IFileMessage {

    private static final String FILE_FOLDER = "im_file";

    public FileMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public ISDPFile getFile() {
        // A message without a FileBody gets an empty one, so getFile never returns null.
        FileBody body = mMessage.getBody() instanceof FileBody ? (FileBody) mMessage.getBody() : new FileBody();
        // A received file keeps its own name. Example: "report.pdf" with id "d1" gives
        // <cacheDir>/im_file/d1/report.pdf.
        return new BodyFile(this, body, FILE_FOLDER, BodyFile.receivedName(body));
    }
}
