package nd.sdp.android.im.contact.group.db;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * One of the user's groups as the contact database keeps it: the group's id and the group as the
 * group service describes it (JSON).
 */
@Table(name = "contact_group")
public class GroupRecord {

    /**
     * gid is the primary key, so saving the same gid again overwrites the row.
     */
    @Id(column = "gid")
    private long gid;

    /**
     * The whole group as serialised JSON; it is parsed back to Group when read.
     */
    @Column(column = "json")
    private String json;

    public GroupRecord() {
    }

    public GroupRecord(long gid, String json) {
        this.gid = gid;
        this.json = json;
    }

    public long getGid() {
        return gid;
    }

    public String getJson() {
        return json;
    }
}
