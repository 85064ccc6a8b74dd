package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A page of the answers to a question and how many there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionReplyList extends PagedList<QuestionReplyList.ReplyItem> {

    /**
     * An answer to a question: its text, its pictures, when it was given and its likes.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReplyItem extends QaPost {

        @JsonProperty("question_id")
        private String questionId;
        @JsonProperty("like_count")
        private int likeCount;

        public String getQuestionId() {
            return questionId;
        }

        public int getLikeCount() {
            return likeCount;
        }
    }
}
