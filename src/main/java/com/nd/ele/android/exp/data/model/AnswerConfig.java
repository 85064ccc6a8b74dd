/*
 * Answer-time settings that Jackson reads from JSON through the @JsonProperty names, with nested
 * settings per question type. The outer object holds the flags and the answer mode, and
 * getQuestionTypeConfig leads to QuestionTypeConfig, whose two getters lead to the oral and pr
 * settings. Every class here implements Serializable, so a whole tree can be serialized together.
 * A missing JSON key leaves a boolean false, an int 0 and an object reference null.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AnswerConfig implements Serializable {

    /**
     * Kept as Integer so that an absent answer_mode stays null and is not mistaken for 0.
     */
    @JsonProperty("answer_mode")
    private Integer answerMode;

    /**
     * True only for an answer_mode of exactly 0; null and every other number give false. The null
     * check comes first because comparing a null Integer with 0 would throw while unboxing.
     */
    public boolean isSingleResponse() {
        return answerMode != null && answerMode == 0;
    }

    @JsonProperty("is_mark_cando")
    private boolean isMarkCando;

    @JsonProperty("no_mobile")
    private boolean noMobile;

    // 附件相关配置
    @JsonProperty("attachments_allowed")
    private boolean attachmentsAllowed;

    public boolean isAttachmentsAllowed() {
        return attachmentsAllowed;
    }

    /**
     * Null when the JSON has no question_type_config, so callers must check it before reaching the
     * oral or pr settings.
     */
    @JsonProperty("question_type_config")
    private QuestionTypeConfig questionTypeConfig;

    public QuestionTypeConfig getQuestionTypeConfig() {
        return questionTypeConfig;
    }

    public boolean isMarkCando() {
        return isMarkCando;
    }

    public boolean isNoMobile() {
        return noMobile;
    }

    /**
     * Groups settings by question type; either getter returns null if its key is absent from the
     * JSON.
     */
    public static class QuestionTypeConfig implements Serializable {

        @JsonProperty("oral_config")
        private EnOralConfig oralConfig;

        @JsonProperty("pr_config")
        private PrConfig prConfig;

        public EnOralConfig getOralConfig() {
            return oralConfig;
        }

        public PrConfig getPrConfig() {
            return prConfig;
        }

        /**
         * Reads the camelCase keys showedNum and masteredNum, unlike the snake_case keys used
         * elsewhere in this model. Jackson uses the no-argument constructor, and the two-argument
         * one builds a value in code.
         */
        public static class PrConfig implements Serializable {
            @JsonProperty("showedNum")
            private int showedNum;

            @JsonProperty("masteredNum")
            private int masteredNum;

            public PrConfig() {
            }

            public PrConfig(int showedNum, int masteredNum) {
                this.showedNum = showedNum;
                this.masteredNum = masteredNum;
            }

            public int getShowedNum() {
                return showedNum;
            }

            public int getMasteredNum() {
                return masteredNum;
            }
        }

        /**
         * Oral settings; mainAudioPlayTimes is a plain int, so a missing key reads as 0 plays.
         */
        public static class EnOralConfig implements Serializable{
            @JsonProperty("repeatable_answer")
            private boolean repeatableAnswer;
            @JsonProperty("show_chinese")
            private boolean showChinese;
            @JsonProperty("test_audio_device")
            private boolean testAudioDevice;
            @JsonProperty("show_dialog_answer")
            private boolean showDialogAnswer;
            @JsonProperty("main_audio_play_times")
            private int mainAudioPlayTimes;

            public EnOralConfig() {
            }

            public EnOralConfig(boolean repeatableAnswer, boolean showChinese, boolean testAudioDevice, boolean showDialogAnswer, int mainAudioPlayTimes) {
                this.repeatableAnswer = repeatableAnswer;
                this.showChinese = showChinese;
                this.testAudioDevice = testAudioDevice;
                this.showDialogAnswer = showDialogAnswer;
                this.mainAudioPlayTimes = mainAudioPlayTimes;
            }

            public boolean isRepeatableAnswer() {
                return repeatableAnswer;
            }

            public boolean isShowChinese() {
                return showChinese;
            }

            public boolean isTestAudioDevice() {
                return testAudioDevice;
            }

            public boolean isShowDialogAnswer() {
                return showDialogAnswer;
            }

            public int getMainAudioPlayTimes() {
                return mainAudioPlayTimes;
            }
        }
    }
}
