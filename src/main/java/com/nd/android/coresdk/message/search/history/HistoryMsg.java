/*
 * Jackson fills each field from the JSON key named in its annotation; keys with no field are
 * skipped instead of failing the read, and the object can be passed on as a Java-serialized value.
 */
package com.nd.android.coresdk.message.search.history;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One message of a conversation's history as the history services return it: every value is
 * text, the content being the encoded message (header lines and body).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryMsg implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or passed instances readable when the class is
     * rebuilt, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("sender")
    private String sender;

    /**
     * The ids and the time are kept as the raw JSON text, so anything that compares or sorts them
     * has to parse them first.
     */
    @JsonProperty("msg_id")
    private String msgId;

    @JsonProperty("conv_msg_id")
    private String convMsgId;

    @JsonProperty("time")
    private String time;

    @JsonProperty("content")
    private String content;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getConvMsgId() {
        return convMsgId;
    }

    public void setConvMsgId(String convMsgId) {
        this.convMsgId = convMsgId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
