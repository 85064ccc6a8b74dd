package nd.sdp.android.im.sdk.group.sysMsg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the parts of group system messages.
 */
public final class SysMsgJsonHelper {

    private SysMsgJsonHelper() {
    }

    /** The uids the message's "members" names; null when it names none. */
    public static List<String> getUidsFromJson(JSONObject messageObject) {
        // A null message is treated like one without members.
        JSONArray members = messageObject == null ? null : messageObject.optJSONArray("members");
        if (members == null) {
            return null;
        }
        // An empty "members" array gives an empty list, not null.
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < members.length(); i++) {
            // Each entry is read as text, so numeric uids come back as their digits, e.g. 1001
            // gives "1001".
            uids.add(members.optString(i));
        }
        return uids;
    }
}
