package nd.sdp.android.im.core.im.conversation.conversationExt;

import android.util.Log;

import com.google.gson.Gson;
import com.nd.android.coresdk.common.Instance;

import nd.sdp.android.im.core.im.conversation.ConversationExtDBOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the conversation extensions: a key, the conversation it belongs to, and its fields
 * kept as JSON in a {@link ConversationExt} row.
 */
public abstract class AbstractConversationExt implements IConversationExt {

    private static final String TAG = "ConversationExt";

    protected String mKey;
    protected String mConversationId;

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    /** Whether it is deleted with its conversation. */
    public boolean isNeedDeleteOnConversationRemoved() {
        return true;
    }

    /** Runs after the extension was saved or deleted. */
    protected void doAfterUpdate() {
    }

    /** Reads the fields from their JSON. */
    abstract void loadFromJson(JSONObject jsonObject) throws JSONException;

    /** The row that keeps it. */
    public ConversationExt toConversationExt() {
        return new ConversationExt(mConversationId, mKey, new Gson().toJson(this));
    }

    /** Takes the fields of a kept row of its key; false for another key or unreadable JSON. */
    public boolean loadFrom(ConversationExt ext) {
        if (ext == null || mKey == null || !mKey.equalsIgnoreCase(ext.getKey())) {
            return false;
        }
        try {
            loadFromJson(new JSONObject(ext.getValue()));
            mConversationId = ext.getConversationId();
            return true;
        } catch (JSONException e) {
            Log.w(TAG, "unreadable " + mKey + " of " + ext.getConversationId() + ": " + e);
            return false;
        }
    }

    public boolean save() {
        boolean saved = Instance.get(ConversationExtDBOperator.class).saveOrUpdate(toConversationExt());
        if (saved) {
            doAfterUpdate();
        }
        return saved;
    }

    public boolean delete() {
        boolean deleted = Instance.get(ConversationExtDBOperator.class).delete(toConversationExt());
        if (deleted) {
            doAfterUpdate();
        }
        return deleted;
    }

    /** Whether the other is an extension of the same key kept for the same conversation. */
    protected boolean isSaveConversationIdTo(Object o) {
        if (!(o instanceof AbstractConversationExt)) {
            return false;
        }
        AbstractConversationExt other = (AbstractConversationExt) o;
        return equalsOrNull(mKey, other.mKey) && equalsOrNull(mConversationId, other.mConversationId);
    }

    private static boolean equalsOrNull(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int result = mKey == null ? 0 : mKey.hashCode();
        return 31 * result + (mConversationId == null ? 0 : mConversationId.hashCode());
    }
}
