/*
 * Static helpers that build one-line, semicolon-separated texts for the local log from a user's
 * paper answer or a paper, each beginning with the caller's action. A null object yields a text
 * that says so instead of throwing.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;

/**
 * One-line texts of the exam's data for the local log.
 */
public final class ExpLocalLogManager {

    private ExpLocalLogManager() {
    }

    public static String formatUserPaperAnswer(String action, UserPaperAnswer userPaperAnswer) {
        if (userPaperAnswer == null) {
            return "action=" + action + "; userPaperAnswer=null";
        }
        return "action=" + action + "; userPaperAnswerId=" + userPaperAnswer.getId()
                + "; sessionId=" + userPaperAnswer.getSessionId() + "; status=" + userPaperAnswer.getStatus()
                + "; endTime=" + userPaperAnswer.getEndTime() + "; answerTime=" + userPaperAnswer.getAnswerTime();
    }

    public static String formatPaper(String action, Paper paper) {
        if (paper == null) {
            return "action=" + action + "; paper=null";
        }
        // A paper whose part list is null counts as 0 parts, so it logs "parts=0".
        int partCount = paper.getParts() == null ? 0 : paper.getParts().size();
        return "action=" + action + "; paperId=" + paper.getId() + "; parts=" + partCount;
    }
}
