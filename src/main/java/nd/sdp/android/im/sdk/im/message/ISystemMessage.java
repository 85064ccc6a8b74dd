package nd.sdp.android.im.sdk.im.message;

import org.json.JSONObject;

/**
 * A system message: its command says what happened, its JSON the details.
 */
public interface ISystemMessage extends ISDPMessage {

    /**
     * Names what happened; RoleEventHelper fires role messages under their "command".
     */
    String getCommand();

    JSONObject getJSONObject();
}
