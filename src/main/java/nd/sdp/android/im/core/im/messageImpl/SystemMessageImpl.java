/*
 * Reads a system message's command and JSON through its body.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.json.JSONObject;

import nd.sdp.android.im.sdk.im.message.ISystemMessage;

/**
 * A system message ("ntf/json"): its command and JSON come from its body.
 */
public class SystemMessageImpl extends SDPMessageImpl implements ISystemMessage {

    public SystemMessageImpl(IMMessage message) {
        super(message);
    }

    /**
     * Uses the body the core already parsed when it is a SystemMessageBody; otherwise it builds a
     * new one from the raw message on every call, so getCommand and getJSONObject each parse it
     * separately.
     */
    private SystemMessageBody body() {
        return getMessage().getBody() instanceof SystemMessageBody ? (SystemMessageBody) getMessage().getBody()
                : new SystemMessageBody(getMessage().getRawMessage());
    }

    @Override
    public String getCommand() {
        return body().getCommand();
    }

    @Override
    public JSONObject getJSONObject() {
        return body().getJSONObject();
    }
}
