package nd.sdp.android.im.contact.psp.bean;

import java.util.List;

/**
 * The official accounts the user is subscribed to, as the official account service lists them.
 */
public class ResultGetPspSubInfoList {

    /**
     * Null when the key is absent.
     */
    private List<OfficialAccountDetail> items;

    public List<OfficialAccountDetail> getItems() {
        return items;
    }
}
