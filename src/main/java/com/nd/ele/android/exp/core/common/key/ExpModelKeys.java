/*
 * Holds string key constants in two nested groups, Answer for answer data and Quiz for quiz
 * question settings. Each value is the literal key that readers and writers share, so changing a
 * value changes the key everywhere it is used.
 */
package com.nd.ele.android.exp.core.common.key;

public class ExpModelKeys {
    public ExpModelKeys() {
    }

    /**
     * 答题相关key
     */
    public static class Answer {
        public static final String COMMENTS = "comments";
        /**
         * The stored key is "isCando", with this exact casing, which differs from the constant's
         * name.
         */
        public static final String IS_CAN_DO = "isCando";
        public static final String USER_ANSWER_ATTACHMENT = "attachments";

        public Answer() {
        }
    }

    /**
     * 测验试题相关key
     */
    public static class Quiz {
        public static final String EXPAND_QT_INFO = "EXPAND_QT_INFO";
        public static final String EXPAND_SUB_TYPE = "EXPAND_SUB_TYPE";

        /**
         * 测验配置
         */
        public static final String EXTRA_SETTINGS = "EXTRA_SETTINGS";
        public static final String EXPAND_PAPER_QUESTION_TYPE = "EXPAND_PAPER_QUESTION_TYPE";
        public static final String AUTO_CHANGE_PAGE = "AUTO_CHANGE_PAGE";
        public static final String IS_SUPPORT_QUIZ_TYPE = "IS_SUPPORT_QUIZ_TYPE";

        public Quiz() {
        }
    }
}
