/*
 * Describes how a paper is put together, as a JSON tree that Jackson reads. The root holds a
 * title, source paper and question bank ids, difficulty percentages and a list of parts. Each part
 * holds a score, a title and question strategies. Each question strategy holds a type, a score, a
 * count and per-knowledge counts. No class here has setters, and any list is null when its key is
 * absent.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PaperStrategy implements Serializable {
    /**
     * Each item pairs a difficulty level with a percentage, both as ints.
     */
    @JsonProperty("hard_percentages")
    private List<HardPercentagesItem> hardPercentages;

    @JsonProperty("paper_part_strategies")
    private List<PaperPartStrategiesItem> paperPartStrategies;

    @JsonProperty("question_bank_ids")
    private List<String> questionBankIds;

    @JsonProperty("paper_ids")
    private List<String> paperIds;

    @JsonProperty("title")
    private String title;

    public List<HardPercentagesItem> getHardPercentages() {
        return hardPercentages;
    }

    public List<PaperPartStrategiesItem> getPaperPartStrategies() {
        return paperPartStrategies;
    }

    public List<String> getQuestionBankIds() {
        return questionBankIds;
    }

    public List<String> getPaperIds() {
        return paperIds;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Pairs a knowledge id with a question count for one question strategy.
     */
    public static class KnowledgeStrategiesItem implements Serializable{
        @JsonProperty("knowledge_id")
        private String knowledgeId;

        @JsonProperty("question_number")
        private int questionNumber;

        public String getKnowledgeId() {
            return knowledgeId;
        }

        public int getQuestionNumber() {
            return questionNumber;
        }
    }

    /**
     * Groups a question type, a float score, a question count and an optional per-knowledge split
     * of that count; nothing here checks that the split adds up to questionNumber.
     */
    public static class QuestionStrategiesItem implements Serializable{
        @JsonProperty("score")
        private float score;

        @JsonProperty("question_type")
        private int questionType;

        @JsonProperty("knowledge_strategies")
        private List<KnowledgeStrategiesItem> knowledgeStrategies;

        @JsonProperty("question_number")
        private int questionNumber;

        public float getScore() {
            return score;
        }

        public int getQuestionType() {
            return questionType;
        }

        public List<KnowledgeStrategiesItem> getKnowledgeStrategies() {
            return knowledgeStrategies;
        }

        public int getQuestionNumber() {
            return questionNumber;
        }
    }

    /**
     * One part of the paper. Its own score and the scores of its question strategies are separate
     * fields, and nothing here checks that they agree.
     */
    public static class PaperPartStrategiesItem implements Serializable{
        @JsonProperty("score")
        private float score;

        @JsonProperty("question_strategies")
        private List<QuestionStrategiesItem> questionStrategies;

        @JsonProperty("title")
        private String title;

        public float getScore() {
            return score;
        }

        public List<QuestionStrategiesItem> getQuestionStrategies() {
            return questionStrategies;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * percentage and level are plain ints; nothing here checks that the percentages across items
     * add up to 100.
     */
    public static class HardPercentagesItem implements Serializable{
        @JsonProperty("percentage")
        private int percentage;

        @JsonProperty("level")
        private int level;

        public int getPercentage() {
            return percentage;
        }

        public int getLevel() {
            return level;
        }
    }
}
