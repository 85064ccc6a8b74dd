/*
 * Maps a stored answer from the answer service's JSON as a read-only view; the class and both
 * nested types ignore unknown keys, so extra fields in the response do not stop the mapping.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A user's answer to one question, as the answer service keeps it: the question, the time spent,
 * one sub per response (its answer JSON and the user's "can do" mark) and the attachments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAnswerInfo implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("question_id")
    private String questionId;

    /**
     * Primitive, so a missing cost_seconds reads as 0, while answer_time below is a boxed Long and
     * stays null.
     */
    @JsonProperty("cost_seconds")
    private int costSeconds;

    @JsonProperty("answer_time")
    private Long answerTime;

    @JsonProperty("user_paper_answer_id")
    private String userPaperAnswerId;

    /** When the answer was last kept, in the services' time format. */
    @JsonProperty("update_time")
    private String updateTime;

    /**
     * Null when the JSON has no subs; each Sub pairs one response's answer JSON with its mark.
     */
    @JsonProperty("subs")
    private List<Sub> subs;

    @JsonProperty("attachments")
    private List<Attachment> attachments;

    public String getId() {
        return id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getCostSeconds() {
        return costSeconds;
    }

    public Long getAnswerTime() {
        return answerTime;
    }

    public String getUserPaperAnswerId() {
        return userPaperAnswerId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<Sub> getSubs() {
        return subs;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Sub implements Serializable {

        @JsonProperty("answer")
        private String answer;

        @JsonProperty("is_mark_cando")
        private Boolean isMarkCando;

        public String getAnswer() {
            return answer;
        }

        /**
         * Returns the boxed value, null when the key is absent, so unboxing it straight into a
         * boolean would throw a NullPointerException.
         */
        public Boolean isMarkCando() {
            return isMarkCando;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Attachment implements Serializable {

        @JsonProperty("id")
        private String id;

        /**
         * Unlike the attachment sent in UserAnswerBody, this one also carries a url, read from the
         * stored answer.
         */
        @JsonProperty("url")
        private String url;

        @JsonProperty("type")
        private String type;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }
}
