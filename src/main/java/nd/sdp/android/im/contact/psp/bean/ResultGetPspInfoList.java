package nd.sdp.android.im.contact.psp.bean;

import java.util.List;

/**
 * A page of the official accounts found by a search.
 */
public class ResultGetPspInfoList {

    private List<OfficialAccountDetail> items;

    /**
     * For parsing. The other constructor holds results filtered on the client.
     */
    public ResultGetPspInfoList() {
    }

    public ResultGetPspInfoList(List<OfficialAccountDetail> items) {
        this.items = items;
    }

    public List<OfficialAccountDetail> getItems() {
        return items;
    }
}
