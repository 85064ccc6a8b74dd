package nd.sdp.android.im.contact.psp.bean;

import java.util.List;

/**
 * A page of the official accounts the service recommends.
 */
public class ResultGetRecommendPspList {

    /**
     * Null when the key is absent.
     */
    private List<OfficialAccountDetail> items;

    public List<OfficialAccountDetail> getItems() {
        return items;
    }
}
