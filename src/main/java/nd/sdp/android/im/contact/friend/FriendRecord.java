package nd.sdp.android.im.contact.friend;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * One of the user's friends as the contact database keeps it: the friend's uid and the friend as
 * the friend service describes it (JSON).
 */
@Table(name = "contact_friend")
public class FriendRecord {

    /**
     * The uid is the primary key: one row per friend.
     */
    @Id(column = "uri")
    private String uri;

    @Column(column = "json")
    private String json;

    /**
     * Lets the ORM build records when it reads the table.
     */
    public FriendRecord() {
    }

    public FriendRecord(String uri, String json) {
        this.uri = uri;
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
