package nd.sdp.android.im.contact.psp.bean;

import java.util.List;
import java.util.Map;

/**
 * The messages an official account sent to a group, as the service lists them (each as the
 * service describes it).
 */
public class PspGroupMsgs {

    /**
     * Raw maps, because each message keeps the service's own shape; null when absent.
     */
    private List<Map<String, Object>> items;

    public List<Map<String, Object>> getItems() {
        return items;
    }
}
