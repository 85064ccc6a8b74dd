package com.torsavio.chatroom.core.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A chat-room custom message: its command ("cmd") and the body that the command names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveCmdMsg<T> {

    /**
     * The cmd names which body the message carries. Unknown JSON fields are ignored, so extra
     * server fields do not stop reading.
     */
    @JsonProperty("cmd")
    private String cmd;

    /**
     * Its type is fixed by the subclass, e.g. LiveRewardMsg reads a LiveRewardMsgBody here.
     */
    @JsonProperty("message")
    private T message;

    public String getCmd() {
        return cmd;
    }

    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }
}
