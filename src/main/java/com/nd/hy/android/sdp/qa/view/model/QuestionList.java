package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of questions and how many there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionList extends PagedList<QuestionList.QuestionItem> {

    /**
     * A question: its title and text, where it was asked (custom type and id), its pictures and
     * counts.
     */
    /** The questions of this page. */
    public List<QuestionItem> getQuestionItemList() {
        // The same list as getItems(), so it is null when the service sent no items.
        return getItems();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QuestionItem extends QaPost {

        @JsonProperty("title")
        private String title;
        /**
         * custom_id and custom_type name the target the question was asked about; both are kept as
         * plain strings.
         */
        @JsonProperty("custom_id")
        private String customId;
        @JsonProperty("custom_type")
        private String customType;
        /**
         * Both counts are 0 when the service leaves them out.
         */
        @JsonProperty("answer_count")
        private int answerCount;
        @JsonProperty("follow_count")
        private int followCount;
        /**
         * false when the service leaves "is_accepted" out.
         */
        @JsonProperty("is_accepted")
        private boolean isAccepted;

        public String getTitle() {
            return title;
        }

        public String getCustomId() {
            return customId;
        }

        public String getCustomType() {
            return customType;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public int getFollowCount() {
            return followCount;
        }

        public boolean isAccepted() {
            return isAccepted;
        }
    }
}
