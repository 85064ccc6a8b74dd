/*
 * Bundles the response for a periodic exam result view: the user's attempt, the paper, the online
 * exam, a share link, the periodic session, module settings, per-question marks, rank configs and
 * mark statistics. Jackson fills every field by its @JsonProperty key, and the class offers only
 * getters. A few derived accessors reach into the nested onlineExam and periodicExamSession
 * objects and check each level for null, so a partial response yields a fallback value instead of
 * an exception.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.RankConfig;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.UserPaperMarkStat;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class PeriodicResultAndQuestionMark {
    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;

    @JsonProperty("paper")
    private Paper paper;

    @JsonProperty("online_exam")
    private OnlineExam onlineExam;

    @JsonProperty("share_link")
    private ShareLink shareLink;

    @JsonProperty("total_session_number")
    private int totalSessionNumber;

    @JsonProperty("periodic_exam_session")
    private PeriodicExamSession periodicExamSession;

    @JsonProperty("module_settings")
    private List<NewModuleSetting> moduleSettings;

    @JsonProperty("can_analysis")
    private boolean canAnalysis;

    @JsonProperty("user_question_marks")
    private List<UserQuestionMark> userQuestionMarks;

    @JsonProperty("rank_configs")
    private List<RankConfig> rankConfigs;

    @JsonProperty("user_paper_mark_stat_vo")
    private UserPaperMarkStat userPaperMarkStat;

    //当前用户最后一次参加的试卷
    @JsonProperty("last_user_exam_session")
    private UserExamSession lastUserExamSession;

    //周期测用户状态
    @JsonProperty("periodic_exam_user_status")
    private int periodicExamUserStatus;


    /**
     * The branch is never taken because Boolean.FALSE unboxes to false; it only references
     * Hack.class.
     */
    public PeriodicResultAndQuestionMark() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Walks from periodicExamSession to its Exam and then to the name; if the response lacked
     * periodic_exam_session or its exam, the result is null rather than an exception.
     */
    public String getExamName() {
        String name = null;
        if (periodicExamSession != null) {
            PeriodicExamSession.Exam exam = periodicExamSession.getExam();
            if (exam != null) {
                name = exam.getName();
            }
        }

        return name;
    }

    /**
     * Falls back to false when onlineExam or its answer config is missing; otherwise the answer
     * config decides.
     */
    public boolean isSingleResponse() {
        if (onlineExam != null && onlineExam.getAnswerConfig() != null) {
            return onlineExam.getAnswerConfig().isSingleResponse();
        }

        return false;
    }

    /**
     * Returns null when online_exam was absent from the JSON.
     */
    public String getOnlineExamId() {
        return (onlineExam != null) ? onlineExam.getId() : null;
    }

    public OnlineExam getOnlineExam() {
        return onlineExam;
    }

    public ShareLink getShareLink() {
        return shareLink;
    }

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public int getTotalSessionNumber() {
        return totalSessionNumber;
    }

    public PeriodicExamSession getPeriodicExamSession() {
        return periodicExamSession;
    }

    public List<NewModuleSetting> getModuleSettings() {
        return moduleSettings;
    }

    public boolean isCanAnalysis() {
        return canAnalysis;
    }

    public Paper getPaper() {
        return paper;
    }

    public List<UserQuestionMark> getUserQuestionMarks() {
        return userQuestionMarks;
    }

    public List<RankConfig> getRankConfigs() {
        return rankConfigs;
    }

    public UserPaperMarkStat getUserPaperMarkStat() {
        return userPaperMarkStat;
    }

    public UserExamSession getLastUserExamSession() {
        return lastUserExamSession;
    }

    public int getPeriodicExamUserStatus() {
        return periodicExamUserStatus;
    }

    /**
     * Defaults the opposite way from isSingleResponse: with no onlineExam the score is shown
     * (true), and only a present onlineExam can hide it.
     */
    public boolean showScore() {
        return (onlineExam == null) || onlineExam.showScore();
    }
}
