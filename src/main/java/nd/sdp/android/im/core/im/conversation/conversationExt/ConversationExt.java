package nd.sdp.android.im.core.im.conversation.conversationExt;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * A conversation extension as the database keeps it (table "conversationExt"): the conversation,
 * the key of the extension and its value as JSON.
 */
@Table(name = "conversationExt")
public class ConversationExt {

    @Id(column = "id")
    private String id;

    @Column(column = "conversationId")
    private String conversationId;

    @Column(column = "key")
    private String key;

    @Column(column = "value")
    private String value;

    public ConversationExt() {
    }

    public ConversationExt(String conversationId, String key, String value) {
        this.id = conversationId + "_" + key;
        this.conversationId = conversationId;
        this.key = key;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
