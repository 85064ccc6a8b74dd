/*
 * Holds a conversation's end time and the id of the message that set it, read from the JSON fields
 * end_time and msg_id. Its END_TIME key is the one ConversationTransfer matches when it purges
 * expired rows during its bulk load. Updates are ordered by message id through resetEndTime, and
 * after an update the conversation list is refreshed only if the conversation still exists.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ConversationExt_EndTime.
 */
public class ConversationExt_EndTime extends AbstractConversationExt implements IConversationExt_EndTime {

    public static final String KEY_END_TIME = "end_time";

    @SerializedName(KEY_END_TIME)
    @Transient
    @NonNull
    private long endTime;
    @SerializedName("msg_id")
    @Transient
    @NonNull
    private long msgId;

    /**
     * Instantiates a new Conversation ext end time.
     */
    public ConversationExt_EndTime() {
        // Must match the END_TIME key used to find these rows in storage.
        mKey = "END_TIME";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved() {
        return false;
    }

    @Override
    protected void doAfterUpdate() {
        // The list refresh is skipped when the manager no longer holds the conversation.
        if (null != Instance.get(ConversationManager.class).getConversation(mConversationId)) {
            Instance.get(ConversationManager.class).triggerChangeList();
        }
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder()
                .append("ConversationExt_EndTime:").append("id=").append(mConversationId)
                .append(",").append("time=").append(endTime);
        return buffer.toString();
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public boolean isValid() {
        // Unlike the static isValid, this checks only that a positive time is set, not that it
        // still lies ahead.
        return endTime > 0;
    }

    /**
     * 判断给定endTime是否有效
     *
     * @param endTime 终止时间
     */
    public static boolean isValid(long endTime) {
        if (endTime <= 0) {
            return false;
        }
        long serverTime = _IMManager.instance.getServerTime();
        // Server time is multiplied by 1000 for the comparison, and the test equals endTime >
        // serverTime * 1000; with serverTime 1000, an endTime of 1000000 gives 1 > 1, false, while
        // 1000001 gives true.
        return endTime - serverTime * 1000 + 1 > 1;
    }

    @Override
    void loadFromJson(JSONObject jsonObject) throws JSONException {
        // optLong yields 0 for a missing field, which both isValid methods treat as not valid.
        endTime = jsonObject.optLong(KEY_END_TIME);
        msgId = jsonObject.optLong("msg_id");
    }

    /**
     * 重置终止时间
     *
     * @param newEndTime 新的终止时间
     * @param newMsgId   新的终止时间对应的消息
     * @return 是否设置成功
     */
    public boolean resetEndTime(long newEndTime, long newMsgId) {
        // An equal message id still overwrites; with a stored id of 5, a new id of 4 is refused
        // and 5 or 6 is accepted.
        if (msgId <= newMsgId) {
            this.endTime = newEndTime;
            msgId = newMsgId;
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o == null || !(o instanceof ConversationExt_EndTime))
            return false;

        // Equality ignores end time and message id, and so does hashCode.
        return isSaveConversationIdTo(o);
    }

}
