package nd.sdp.android.im.core.orm.messageDb;

import com.nd.android.coresdk.dbAction.interfaceDeclare.IDbAction;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;

/**
 * Queued database action that keeps the picture key of a received picture or video message
 * (other messages keep none).
 */
public class SavePictureKeyAction implements IDbAction {
    /**
     * The message is held and translated only in execute, so the key comes from the message as it
     * is when the action runs.
     */
    private final IMMessage message;

    public SavePictureKeyAction(IMMessage message) {
        this.message = message;
    }

    @Override
    public void execute() {
        PictureKeyTableOperator.savePictureKey(MessageTransfer.translate(message));
    }

    /** The key is the same for the same message, so a second action adds nothing. */
    @Override
    public void combine(IDbAction action) {
    }

    /**
     * Two actions are equal when their messages are equal, and hashCode follows the message, so a
     * second action for one message matches the first.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return message.equals(((SavePictureKeyAction) obj).message);
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }

    @Override
    public String toString() {
        return "SavePictureKeyAction:[" + message.getLocalMsgID() + "]";
    }
}
