package nd.sdp.android.im.sdk.im.conversation;

import com.google.gson.annotations.SerializedName;

/**
 * A message of a group conversation that mentions (@) the user: its server id and its sender.
 */
public class AtMeInfo {

    /**
     * Gson reads and writes these under msg_id and sender, so renaming the Java fields keeps the
     * stored format.
     */
    @SerializedName("msg_id")
    private long msgId;

    @SerializedName("sender")
    private String sender;

    public AtMeInfo(long msgId, String sender) {
        this.msgId = msgId;
        this.sender = sender;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }
}
