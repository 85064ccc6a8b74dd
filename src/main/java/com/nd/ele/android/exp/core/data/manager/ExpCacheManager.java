package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.core.data.model.QuizDragRule;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.extra.card.AnswerCardInfo;
import com.nd.ele.android.exp.data.model.PaperQuestion;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the running answering keeps while its screens are open: the answering context, the paper's
 * questions by quiz index, the answer card groups (all, the wrong ones, the done ones), the
 * user's wrong-question entries, the user's paper answer and how the answering starts. A new
 * paper clears it.
 */
public final class ExpCacheManager {

    /**
     * Held for the life of the process, so what one paper leaves here stays until clear() runs.
     */
    private static final ExpCacheManager INSTANCE = new ExpCacheManager();

    private ProblemContext mProblemContext;
    /**
     * Keyed by quiz index; putting the same index again replaces the earlier question.
     */
    private final HashMap<Integer, PaperQuestion> mPaperQuestionMap = new HashMap<>();
    private final HashMap<Integer, WrongQuestionInfo> mWrongQuestionInfo = new HashMap<>();
    private final HashMap<Integer, QuizDragRule> mQuizDragRules = new HashMap<>();
    /**
     * The three card lists are only appended to; nothing removes or dedups entries except clear(),
     * so a group added twice shows twice.
     */
    private final List<AnswerCardInfo> mAnswerCardInfoList = new ArrayList<>();
    private final List<AnswerCardInfo> mErrorAnswerCardInfoList = new ArrayList<>();
    private final List<AnswerCardInfo> mDoneAnswerCardInfoList = new ArrayList<>();
    private UserPaperAnswer mUserPaperAnswer;
    private StartAnswerInfo mStartAnswerInfo;
    private boolean mShowScoreRule;
    private boolean mAttachmentsAllowed;
    private String mUploadSession;

    private ExpCacheManager() {
    }

    public static ExpCacheManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the previous paper. */
    public synchronized void clear() {
        mProblemContext = null;
        mPaperQuestionMap.clear();
        mWrongQuestionInfo.clear();
        mQuizDragRules.clear();
        mAnswerCardInfoList.clear();
        mErrorAnswerCardInfoList.clear();
        mDoneAnswerCardInfoList.clear();
        mUserPaperAnswer = null;
        mStartAnswerInfo = null;
        // Flags go back to false and the session to null, so a new paper starts with attachments
        // off and no upload session.
        mShowScoreRule = false;
        mAttachmentsAllowed = false;
        mUploadSession = null;
    }

    public ProblemContext getProblemContext() {
        return mProblemContext;
    }

    public void setProblemContext(ProblemContext problemContext) {
        mProblemContext = problemContext;
    }

    /**
     * The getters return the live maps and lists, not copies; changes made through them show here.
     */
    public HashMap<Integer, PaperQuestion> getPaperQuestionMap() {
        return mPaperQuestionMap;
    }

    public void putQuizId(int quizIndex, PaperQuestion paperQuestion) {
        mPaperQuestionMap.put(quizIndex, paperQuestion);
    }

    /**
     * Counts the quiz indexes put so far, not the quizzes of the paper.
     */
    public int getQuizIdMapSize() {
        return mPaperQuestionMap.size();
    }

    public HashMap<Integer, WrongQuestionInfo> getWrongQuestionInfo() {
        return mWrongQuestionInfo;
    }

    public void putWrongQuestionInfo(int quizIndex, WrongQuestionInfo wrongQuestionInfo) {
        mWrongQuestionInfo.put(quizIndex, wrongQuestionInfo);
    }

    public List<AnswerCardInfo> getAnswerCardInfoList() {
        return mAnswerCardInfoList;
    }

    public void addAnswerCardInfo(AnswerCardInfo answerCardInfo) {
        mAnswerCardInfoList.add(answerCardInfo);
    }

    public List<AnswerCardInfo> getErrorAnswerCardInfoList() {
        return mErrorAnswerCardInfoList;
    }

    public void addErrorAnswerCardInfo(AnswerCardInfo answerCardInfo) {
        mErrorAnswerCardInfoList.add(answerCardInfo);
    }

    public List<AnswerCardInfo> getDoneAnswerCardInfoList() {
        return mDoneAnswerCardInfoList;
    }

    public void addDoneAnswerCardInfoList(AnswerCardInfo answerCardInfo) {
        mDoneAnswerCardInfoList.add(answerCardInfo);
    }

    public UserPaperAnswer getUserPaperAnswer() {
        return mUserPaperAnswer;
    }

    public void setUserPaperAnswer(UserPaperAnswer userPaperAnswer) {
        mUserPaperAnswer = userPaperAnswer;
    }

    /**
     * Null both when no user paper answer is cached and when it has no id.
     */
    public String getUserPaperAnswerId() {
        return mUserPaperAnswer == null ? null : mUserPaperAnswer.getId();
    }

    /** The paper is not started yet: its answer time begins when it is. */
    public boolean isUnStart() {
        // False when no user paper answer is cached.
        return mUserPaperAnswer != null && mUserPaperAnswer.getStatus() == UserPaperAnswer.STATUS_UNSTART;
    }

    /** The user answered this paper before and goes on with it. */
    public boolean isContinue() {
        return mUserPaperAnswer != null && mUserPaperAnswer.getStatus() == UserPaperAnswer.STATUS_ANSWERING;
    }

    public StartAnswerInfo getStartAnswerInfo() {
        return mStartAnswerInfo;
    }

    public void setStartAnswerInfo(StartAnswerInfo startAnswerInfo) {
        mStartAnswerInfo = startAnswerInfo;
    }

    /** The quiz to open first; without start information (no timer started) none is made. */
    public void setStartAnswerInfoQuizPosition(int quizPosition) {
        // Without start information the position is dropped, not kept for later.
        if (mStartAnswerInfo != null) {
            mStartAnswerInfo.setQuizPosition(quizPosition);
        }
    }

    public boolean isShowScoreRule() {
        return mShowScoreRule;
    }

    public void setShowScoreRule(boolean showScoreRule) {
        mShowScoreRule = showScoreRule;
    }

    /** Whether the exam lets the user attach photos to an answer. */
    public boolean isAttachmentsAllowed() {
        return mAttachmentsAllowed;
    }

    public void setAttachmentsAllowed(boolean attachmentsAllowed) {
        mAttachmentsAllowed = attachmentsAllowed;
    }

    /** The content-service session the answer's files are read and uploaded with. */
    public String getUploadSession() {
        return mUploadSession;
    }

    public void setUploadSession(String uploadSession) {
        mUploadSession = uploadSession;
    }

    /**
     * Null for a quiz no branch rule touched.
     */
    public QuizDragRule getQuizDragRule(int quizIndex) {
        return mQuizDragRules.get(quizIndex);
    }

    public void putQuizDragRule(int quizIndex, QuizDragRule quizDragRule) {
        mQuizDragRules.put(quizIndex, quizDragRule);
    }
}
