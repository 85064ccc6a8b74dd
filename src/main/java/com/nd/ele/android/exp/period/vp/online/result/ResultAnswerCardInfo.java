/*
 * Builds answer card sections from a paper's parts and the user's question marks. The marks are
 * first indexed by question id. Each part then becomes one section whose cells follow the part's
 * question order and take the indexed status, or 0 when no mark matches. Instances are made only
 * through generalAnswerCardInfos.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.PaperQuestion;
import com.nd.ele.android.exp.data.model.UserQuestionMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer card of a result, a part of the paper each: one cell a question (type 0) with the
 * mark status of the user's answer (0 none yet, 1 right, 2 wrong, 3 partly right; as the mark
 * service gives it).
 */
public class ResultAnswerCardInfo {

    private final String mTitle;
    private final List<Sub> mSubs = new ArrayList<>();

    private ResultAnswerCardInfo(String title) {
        mTitle = title;
    }

    public static List<ResultAnswerCardInfo> generalAnswerCardInfos(List<Paper.Part> parts, List<UserQuestionMark> marks) {
        // If two marks share a question id, the later one in the list wins.
        Map<String, Integer> statusById = new HashMap<>();
        // Null marks leave the map empty, so every cell gets status 0.
        if (marks != null) {
            for (UserQuestionMark mark : marks) {
                statusById.put(mark.getQuestionId(), mark.getStatus());
            }
        }
        List<ResultAnswerCardInfo> infos = new ArrayList<>();
        // Null parts give an empty list. A part with null questions still yields a section, with
        // no cells.
        if (parts != null) {
            for (Paper.Part part : parts) {
                ResultAnswerCardInfo info = new ResultAnswerCardInfo(part.getTitle());
                if (part.getPaperQuestions() != null) {
                    for (PaperQuestion question : part.getPaperQuestions()) {
                        Integer status = statusById.get(question.getId());
                        // For example, question q2 with no mark gives Sub(0, q2, 0); with a mark
                        // of status 1 it gives Sub(0, q2, 1).
                        info.mSubs.add(new Sub(0, question.getId(), status == null ? 0 : status));
                    }
                }
                infos.add(info);
            }
        }
        return infos;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<Sub> getSubs() {
        // Returns the section's own list, not a copy, so changes by callers show in the section.
        return mSubs;
    }

    public static class Sub {

        private final int mType;
        private final String mQuestionId;
        private final int mStatus;

        public Sub(int type, String questionId, int status) {
            mType = type;
            mQuestionId = questionId;
            mStatus = status;
        }

        public int getType() {
            return mType;
        }

        public String getQuestionId() {
            return mQuestionId;
        }

        public int getStatus() {
            return mStatus;
        }
    }
}
