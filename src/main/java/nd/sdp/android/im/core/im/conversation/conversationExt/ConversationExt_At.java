package nd.sdp.android.im.core.im.conversation.conversationExt;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unread messages of a group conversation that mention the user, kept under the key "AT_ME"
 * as {"at_msgs":[{"msg_id":..,"sender":".."}]}; a group conversation starts with an empty list.
 */
public class ConversationExt_At extends AbstractConversationExt implements IConversationExt_At {

    @SerializedName("at_msgs")
    private final List<AtMeInfo> atMsgs = new CopyOnWriteArrayList<>();

    public ConversationExt_At() {
        mKey = "AT_ME";
    }

    @Override
    public List<AtMeInfo> getAtMsgList() {
        return atMsgs;
    }

    /** Adds a mention; false when the message is in the list already. */
    public synchronized boolean add(AtMeInfo info) {
        for (AtMeInfo kept : atMsgs) {
            if (kept.getMsgId() == info.getMsgId()) {
                return false;
            }
        }
        return atMsgs.add(info);
    }

    @Override
    public boolean isValid() {
        return !atMsgs.isEmpty();
    }

    @Override
    void loadFromJson(JSONObject jsonObject) throws JSONException {
        atMsgs.clear();
        JSONArray array = jsonObject.optJSONArray("at_msgs");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            atMsgs.add(new AtMeInfo(item.optLong("msg_id"), item.optString("sender")));
        }
    }
}
