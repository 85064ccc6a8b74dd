package nd.sdp.android.im.contact.psp.core;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * One of the user's official accounts as the contact database keeps it: the columns it is looked
 * up by and the account as the service describes it (JSON).
 */
@Table(name = "contact_psp")
public class OfficialAccountRecord {

    /**
     * One row per account; saving the same psp_id overwrites it.
     */
    @Id(column = "psp_id")
    private long pspId;

    @Column(column = "uri")
    private String uri;

    @Column(column = "conv_id")
    private String convId;

    @Column(column = "type")
    private String type;

    @Column(column = "psp_name")
    private String pspName;

    /**
     * The full account as JSON; find rebuilds results from this alone.
     */
    @Column(column = "json")
    private String json;

    /**
     * A no-argument constructor, for building records from rows.
     */
    public OfficialAccountRecord() {
    }

    OfficialAccountRecord(long pspId, String uri, String convId, String type, String pspName, String json) {
        this.pspId = pspId;
        this.uri = uri;
        this.convId = convId;
        this.type = type;
        this.pspName = pspName;
        this.json = json;
    }

    String getJson() {
        return json;
    }
}
