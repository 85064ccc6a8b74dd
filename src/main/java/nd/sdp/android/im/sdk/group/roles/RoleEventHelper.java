package nd.sdp.android.im.sdk.group.roles;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Tells the web pages that listen about group role changes: the role system message is fired as
 * the program event named by its command, with the message's fields (objects and lists as JSON
 * text).
 */
public final class RoleEventHelper {

    private RoleEventHelper() {
    }

    public static void triggerGroupRoleH5Event(JSONObject messageObject) {
        // A missing message fires no event.
        if (messageObject == null) {
            return;
        }
        MapScriptable<String, Object> param = new MapScriptable<>();
        Iterator<String> keys = messageObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = messageObject.opt(key);
            // Strings, numbers and booleans go as they are; anything else (a nested object, an
            // array, JSONObject.NULL) goes as its string, so objects arrive as JSON text.
            param.put(key, value instanceof String || value instanceof Number || value instanceof Boolean
                    ? value : String.valueOf(value));
        }
        // The event name is the message's "command"; a message without one fires under the empty
        // string.
        AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), messageObject.optString("command"), param);
    }
}
