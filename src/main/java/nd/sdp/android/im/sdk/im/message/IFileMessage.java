package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.ISDPFile;

/**
 * A file message: its body is a FileBody (a document, a sound or a video sent as a file).
 */
public interface IFileMessage extends ISDPMessage {

    /** The file the message carries. */
    ISDPFile getFile();
}
