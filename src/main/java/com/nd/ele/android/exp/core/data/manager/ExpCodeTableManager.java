package com.nd.ele.android.exp.core.data.manager;

public class ExpCodeTableManager {

    public ExpCodeTableManager() {

    }

    /**
     * Maps an answer result status code to the corresponding user answer result code.
     *
     * @param answerResult the answer result status code
     */
    public static int transformAnswerResult(int answerResult) {
        int result;
        switch (answerResult) {
            case 0:
            case 3:
            case 4:
                result = 2;
                break;
            case 1:
                result = 16;
                break;
            case 2:
                result = 1;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }
}
