package nd.sdp.android.im.core.im.messageImpl;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * The key of one picture or video of a conversation, as kept in the picture key table for the
 * conversation's image gallery. Keys order by message time, then by message id.
 */
public class PictureKeyMessage implements Comparable<PictureKeyMessage>, Serializable {
    private static final long serialVersionUID = 1L;

    /** Local id of the message holding the picture. */
    private String pictureId;
    private String conversationId;
    private long msgId;
    private long time;
    /** File name of the picture or video. */
    private String name;

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    /** Same as the picture id: the local id of the message. */
    public String getLocalMsgID() {
        return pictureId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(@NonNull PictureKeyMessage another) {
        // Explicit comparisons avoid the overflow that casting a long difference to int would
        // give.
        if (time != another.time) {
            return time < another.time ? -1 : 1;
        }
        if (msgId != another.msgId) {
            return msgId < another.msgId ? -1 : 1;
        }
        // Equal time and msg id order as equal even for different pictures, so the ordering does
        // not match equals. A sorted set would merge such keys.
        return 0;
    }

    /** Keys are equal when they name the same message of the same conversation. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PictureKeyMessage)) {
            return false;
        }
        PictureKeyMessage that = (PictureKeyMessage) o;
        // Only picture id and conversation id count. The same local id in two conversations gives
        // two different keys, though the table's primary key is the picture id alone.
        return equal(pictureId, that.pictureId) && equal(conversationId, that.conversationId);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal keys hash alike.
        return (pictureId == null ? 0 : pictureId.hashCode()) * 31
                + (conversationId == null ? 0 : conversationId.hashCode());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
