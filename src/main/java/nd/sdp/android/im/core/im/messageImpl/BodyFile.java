package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The file a message's file body names. A file this user sent stays where it was sent from; a
 * received one is kept on this device in the IM's folder of its kind, under its content-service
 * id (the message's local id before it has one). Its type is the body's, as the IM keeps it (the
 * file's extension for the files sent from here).
 */
class BodyFile implements ISDPFile {

    private final FileBody mBody;
    private final String mPath;

    /**
     * @param folder   the folder of the IM's cache that keeps received files of this kind
     * @param fileName the name of a received file in it; "{id}" stands for the file's id
     */
    BodyFile(ISDPMessage message, FileBody body, String folder, String fileName) {
        mBody = body;
        // A sent file keeps its source path only when the body has one. Otherwise it takes the
        // cache path, like a received file.
        if (isFromSelf(message) && !TextUtils.isEmpty(body.getPath())) {
            mPath = body.getPath();
        } else {
            // The local message id is used until the body gets a dentry id, so the path changes
            // once that id arrives.
            String id = TextUtils.isEmpty(body.getDentryId()) ? message.getLocalMsgID() : body.getDentryId();
            File folderFile = new File(IMSDKGlobalVariable.getContext().getCacheDir(), folder);
            // Every "{id}" in the name is replaced. Example: folder "im_file", name "{id}/a.pdf",
            // id "d1" gives <cacheDir>/im_file/d1/a.pdf.
            mPath = new File(folderFile, fileName.replace("{id}", id)).getPath();
        }
    }

    /** The name a received file of the body is kept under: its own name in a folder of its id. */
    static String receivedName(FileBody body) {
        // getName keeps only the last path segment. Example: "x/b.pdf" gives "{id}/b.pdf", and an
        // empty name gives "{id}".
        String name = new File(body.getName()).getName();
        return TextUtils.isEmpty(name) ? "{id}" : "{id}" + File.separator + name;
    }

    /** A message this user sent (no sender yet: not sent). */
    static boolean isFromSelf(ISDPMessage message) {
        String sender = message.getSender();
        // An empty sender counts as self, since a message not yet sent has no sender.
        return TextUtils.isEmpty(sender) || sender.equals(IMSDKGlobalVariable.getCurrentUri());
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public String getUrl() {
        // The dentry id itself is returned as the url.
        return mBody.getDentryId();
    }

    @Override
    public String getMd5() {
        return "";
    }

    @Override
    public String getFileType() {
        return mBody.getMime();
    }

    @Override
    public String getMimeType() {
        return mBody.getMime();
    }
}
