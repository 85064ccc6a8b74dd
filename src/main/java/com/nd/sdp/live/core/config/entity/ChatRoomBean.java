/*
 * Holds two integer chat-room switches read from server JSON by Jackson, which matches keys by the
 * @JsonProperty names and skips any keys it does not know; the getters and setters only read and
 * write those two fields.
 */
package com.nd.sdp.live.core.config.entity;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRoomBean implements Serializable {
    //	#直播间历史消息同步
    @JsonProperty("sync_replay_history_message")
    private int sync_replay_history_message;

    /**
     * A key missing from the JSON leaves this field, like the one above, at the int default 0.
     */
    @JsonProperty("view_history_message")
    private int view_history_message; //判断是否可以查看历史消息

    public ChatRoomBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getSync_replay_history_message() {
        return sync_replay_history_message;
    }

    public void setSync_replay_history_message(int sync_replay_history_message) {
        this.sync_replay_history_message = sync_replay_history_message;
    }

    public int getView_history_message() {
        return view_history_message;
    }

    public void setView_history_message(int view_history_message) {
        this.view_history_message = view_history_message;
    }
}
