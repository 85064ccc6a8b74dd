/*
 * Builds the request body for one question's answer: callers fill it through setters, each Sub
 * holds one response's answer JSON and optional mark, and Jackson writes it out.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A user's answer to one question, as it is sent to the answer service: the question, the time
 * spent, the attachments, and one sub per response (its answer JSON and the user's own "can do"
 * mark).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserAnswerBody implements Serializable {

    @JsonProperty("question_id")
    private String questionId;

    /**
     * A primitive int is never null, so NON_NULL cannot drop it: cost_seconds is always written,
     * as 0 when never set.
     */
    @JsonProperty("cost_seconds")
    private int costSeconds;

    @JsonProperty("attachments")
    private List<Attachment> attachments;

    /**
     * When left null, subs and attachments are left out of the JSON entirely rather than sent as
     * null.
     */
    @JsonProperty("subs")
    private List<Sub> subs;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getCostSeconds() {
        return costSeconds;
    }

    public void setCostSeconds(int costSeconds) {
        this.costSeconds = costSeconds;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public List<Sub> getSubs() {
        return subs;
    }

    public void setSubs(List<Sub> subs) {
        this.subs = subs;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Sub implements Serializable {

        @JsonProperty("answer")
        private String answer;

        /**
         * Null by default and after the one-argument constructor, and then is_mark_cando is left
         * out of the sub.
         */
        @JsonProperty("is_mark_cando")
        private Boolean isMarkCando;

        public Sub() {
        }

        public Sub(String answer) {
            this.answer = answer;
        }

        public String getAnswer() {
            return answer;
        }

        public void setIsMarkCando(Boolean isMarkCando) {
            this.isMarkCando = isMarkCando;
        }
    }

    /**
     * Unlike Sub, carries no NON_NULL annotation of its own and has only setters; its id and type
     * are written through their field annotations.
     */
    public static class Attachment implements Serializable {

        @JsonProperty("id")
        private String id;

        @JsonProperty("type")
        private String type;

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
