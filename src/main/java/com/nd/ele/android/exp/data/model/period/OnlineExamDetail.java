package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.PassRule;
import com.nd.ele.android.exp.data.model.RankConfig;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.UserPaperMarkStat;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of an online exam for the user: the exam, its paper's id, the user's status and
 * session, the best session, and what the page shows (pass rule, ranking, certificate); the server time.
 */
public class OnlineExamDetail implements Serializable {

    /** The user's status in the exam (periodic_exam_user_status). */
    public static final int USER_STATUS_NOT_BEGUN = 0;
    /**
     * The statuses 0 to 6 continue from USER_STATUS_NOT_BEGUN. No helper below tests NOT_BEGUN (0)
     * or WAIT_FOR_MARK (3).
     */
    public static final int USER_STATUS_NORMAL = 1;
    public static final int USER_STATUS_CONTINUE = 2;
    public static final int USER_STATUS_WAIT_FOR_MARK = 3;
    public static final int USER_STATUS_ENDED = 4;
    public static final int USER_STATUS_NEED_ENROLL = 5;
    public static final int USER_STATUS_FINISHED = 6;

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("exam_name")
    private String examName;

    /**
     * The server time is kept as a string; nothing here parses it.
     */
    @JsonProperty("server_time")
    private String serverTime;

    @JsonProperty("online_exam")
    private OnlineExam onlineExam;

    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;

    /**
     * Boxed, so a missing key stays null and is told apart from false. Unboxing getPassed()
     * without a null check throws in that case.
     */
    @JsonProperty("passed")
    private Boolean passed;

    /**
     * A missing key leaves 0 (USER_STATUS_NOT_BEGUN), so isNormal, isContinue, isExamEnd and
     * isNeedEnroll all return false.
     */
    @JsonProperty("periodic_exam_user_status")
    private int periodicExamUserStatus;

    @JsonProperty("periodic_exam")
    private PeriodicExam periodicExam;

    @JsonProperty("periodic_exam_session")
    private PeriodicExamSession periodicExamSession;

    @JsonProperty("highest_score_user_exam_session")
    private UserExamSession highestScoreUserExamSession;

    /**
     * Left null, not empty, when the key is absent, so check it before iterating. The same goes
     * for rank_configs.
     */
    @JsonProperty("module_settings")
    private List<NewModuleSetting> moduleSettings;

    @JsonProperty("pass_rule")
    private PassRule passRule;

    @JsonProperty("rank_configs")
    private List<RankConfig> rankConfigs;

    @JsonProperty("user_paper_mark_stat")
    private UserPaperMarkStat userPaperMarkStat;

    @JsonProperty("biz_view_config")
    private BizViewConfig bizViewConfig;

    /**
     * A missing key reads as false.
     */
    @JsonProperty("show_wrong_question")
    private boolean showWrongQuestion;

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getServerTime() {
        return serverTime;
    }

    public OnlineExam getOnlineExam() {
        return onlineExam;
    }

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public Boolean getPassed() {
        return passed;
    }

    public int getPeriodicExamUserStatus() {
        return periodicExamUserStatus;
    }

    public PeriodicExam getPeriodicExam() {
        return periodicExam;
    }

    public PeriodicExamSession getPeriodicExamSession() {
        return periodicExamSession;
    }

    /** Whether the exam is answered in one go; a missing exam or answer config: no. */
    public boolean isSingleResponse() {
        return onlineExam != null && onlineExam.getAnswerConfig() != null
                && onlineExam.getAnswerConfig().isSingleResponse();
    }

    /** Whether the user is shown the score; a missing exam: shown. */
    public boolean showScore() {
        return onlineExam == null || onlineExam.showScore();
    }

    /** The user may start a new session. */
    public boolean isNormal() {
        return periodicExamUserStatus == USER_STATUS_NORMAL;
    }

    /** The user goes on with the session begun. */
    public boolean isContinue() {
        return periodicExamUserStatus == USER_STATUS_CONTINUE;
    }

    /** The exam can no longer be answered. */
    public boolean isExamEnd() {
        // ENDED and FINISHED both count as ended. WAIT_FOR_MARK does not count as ended.
        return periodicExamUserStatus == USER_STATUS_ENDED || periodicExamUserStatus == USER_STATUS_FINISHED;
    }

    /** The user has to enroll first. */
    public boolean isNeedEnroll() {
        return periodicExamUserStatus == USER_STATUS_NEED_ENROLL;
    }

    public UserExamSession getHighestScoreUserExamSession() {
        return highestScoreUserExamSession;
    }

    public List<NewModuleSetting> getModuleSettings() {
        return moduleSettings;
    }

    public PassRule getPassRule() {
        return passRule;
    }

    public List<RankConfig> getRankConfigs() {
        return rankConfigs;
    }

    public UserPaperMarkStat getUserPaperMarkStat() {
        return userPaperMarkStat;
    }

    public BizViewConfig getBizViewConfig() {
        return bizViewConfig;
    }

    public boolean isShowWrongQuestion() {
        return showWrongQuestion;
    }
}
