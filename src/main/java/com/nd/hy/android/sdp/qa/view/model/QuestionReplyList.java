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
        /**
         * Both counts are 0 when the service leaves them out.
         */
        @JsonProperty("like_count")
        private int likeCount;
        @JsonProperty("reply_count")
        private int replyCount;
        /**
         * The JSON key is "is_accepted", though the field and getter say answerAccepted; the
         * mapping rests on this annotation.
         */
        @JsonProperty("is_accepted")
        private boolean answerAccepted;
        /**
         * false when "is_current_user_like" is missing; read through is_current_user_like().
         */
        @JsonProperty("is_current_user_like")
        private boolean currentUserLike;
        @JsonProperty("user_info")
        private UcUserInfo userInfo;

        public String getQuestionId() {
            return questionId;
        }

        public int getLike_count() {
            return likeCount;
        }

        public int getReply_count() {
            return replyCount;
        }

        public boolean isAnswerAccepted() {
            return answerAccepted;
        }

        public boolean is_current_user_like() {
            return currentUserLike;
        }

        /** The answerer as the UC service shows them; null when the service sent none. */
        public UcUserInfo getUserInfo() {
            return userInfo;
        }
    }
}
