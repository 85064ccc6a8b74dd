/*
 * Builds one instance of each of the nine service managers when a DataLayer is created and hands
 * them out through getters typed by the nested interfaces. Every caller of one DataLayer therefore
 * shares the same manager objects. The interfaces set the contracts, and every method except
 * AnswerService.getServerTime returns an RxJava Observable that delivers the result.
 */
package com.nd.ele.android.exp.data.service;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.ResultUserExamSession;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.model.UserPaperMark;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.ele.android.exp.data.model.exercise.WrongQuestion;
import com.nd.ele.android.exp.data.model.exercise.WrongQuestionBody;
import com.nd.ele.android.exp.data.model.period.OnlineAnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.OnlineResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.model.pk.PkShareLink;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.ele.android.exp.data.service.manager.AnswerDbManager;
import com.nd.ele.android.exp.data.service.manager.AnswerManager;
import com.nd.ele.android.exp.data.service.manager.ExamManager;
import com.nd.ele.android.exp.data.service.manager.ExerciseCourseManager;
import com.nd.ele.android.exp.data.service.manager.MarkManager;
import com.nd.ele.android.exp.data.service.manager.OnlineExamGatewayManager;
import com.nd.ele.android.exp.data.service.manager.PkGatewayManager;
import com.nd.ele.android.exp.data.service.manager.ResourceManager;
import com.nd.ele.android.exp.data.service.manager.WqManager;

import java.util.List;

import rx.Observable;

/**
 * The exam player's data layer: the services its pages ask, each kept by its manager.
 */
public class DataLayer {

    /**
     * Each field is final and set at construction, so a getter always returns the same object for
     * one DataLayer; nothing is created lazily or swapped later.
     */
    private final OnlineExamGatewayService mOnlineExamGatewayService = new OnlineExamGatewayManager();
    private final AnswerService mAnswerService = new AnswerManager();
    private final MarkService mMarkService = new MarkManager();
    private final ExerciseCourseService mExerciseCourseService = new ExerciseCourseManager();
    private final WqService mWqService = new WqManager();
    private final ResourceService mResourceService = new ResourceManager();
    private final AnswerDbService mAnswerDbService = new AnswerDbManager();
    private final ExamService mExamService = new ExamManager();
    private final PkGatewayService mPkGatewayService = new PkGatewayManager();

    public PkGatewayService getPkGatewayService() {
        return mPkGatewayService;
    }

    public OnlineExamGatewayService getOnlineExamGatewayService() {
        return mOnlineExamGatewayService;
    }

    public AnswerService getAnswerService() {
        return mAnswerService;
    }

    public MarkService getMarkService() {
        return mMarkService;
    }

    public ExerciseCourseService getExerciseCourseService() {
        return mExerciseCourseService;
    }

    public WqService getWqService() {
        return mWqService;
    }

    public ResourceService getResourceService() {
        return mResourceService;
    }

    public AnswerDbService getAnswerDbService() {
        return mAnswerDbService;
    }

    public ExamService getExamService() {
        return mExamService;
    }

    /** The online exam gateway: an online exam, its sessions and results. */
    public interface OnlineExamGatewayService {

        Observable<ActionRules> actionRules(String onlineExamId, String action);

        /**
         * Emits the OnlineExamDetail whose user status drives isNormal, isContinue, isExamEnd and
         * isNeedEnroll.
         */
        Observable<OnlineExamDetail> getOnlineExamDetail(String onlineExamId);

        /**
         * Keyed by a user exam session id, while getPrepare below takes a periodic exam session
         * id; both ids are strings but of different kinds.
         */
        Observable<ContinuePrepare> getContinuePrepare(String userExamSessionId);

        Observable<Prepare> getPrepare(String periodicExamSessionId);

        /**
         * The latest answer time is a boxed Long, so the type admits null, unlike
         * MarkService.getUserQuestionMark, which takes a primitive long.
         */
        Observable<PeriodicResultAndExam> getResultAndExam(String userExamSessionId, Long userLatestAnswerTime);

        Observable<PeriodicResultAndQuestionMark> getResultAndQuestionMark(String userExamSessionId, Long userLatestAnswerTime, int size);

        /**
         * Shares its parameters and result type with getResultAndQuestionMark, so the compiler
         * cannot catch a call to the wrong one; the name is the only guide.
         */
        Observable<PeriodicResultAndQuestionMark> getOnlineResultAndQuestionMark(String userExamSessionId, Long userLatestAnswerTime, int size);

        /**
         * Takes no answer time and emits OnlineResultAndQuestionMark, whose marks come with the
         * paper, an analysis strategy code and the can-analysis flag.
         */
        Observable<OnlineResultAndQuestionMark> getQuestionMarkAndAnalysisStrategy(String userExamSessionId, int size);

        Observable<OnlineAnalysisStrategy> getAnalysisStrategy(String userExamSessionId);

        Observable<List<PeriodicExamSessionInfo>> getPeriodicExamSessionInfos(String onlineExamId);

        /**
         * Paged by page and size, whereas the AnswerService and MarkService list calls take offset
         * and limit; PagerContainer wraps the page returned.
         */
        Observable<PagerContainer<ResultUserExamSession>> getPeriodicExamSessionList(String onlineExamId, int page, int size);
    }

    /** The PK gateway: the user in a PK, opponents at random, challenge records, the share link. */
    public interface PkGatewayService {

        Observable<PkUser> getPkUser(String pkId);

        /**
         * Each PkRandomUser carries the PkPrediction points for a win, draw or loss against that
         * opponent.
         */
        Observable<List<PkRandomUser>> getRandomUsers(String pkId);

        /**
         * Emits a single PkRecord for one record id despite the plural name; the answer time is a
         * boxed Long, as in the online exam gateway.
         */
        Observable<PkRecord> getPkRecords(String pkRecordId, Long userLatestAnswerTime);

        Observable<PkShareLink> getPkShareLink(String pkId);
    }

    /** The answer service: a user's paper answers and the server time. */
    public interface AnswerService {

        Observable<UserPaperAnswer> startPaper(String userPaperAnswerId);

        /**
         * Sends a batch of answers for one paper answer with a caller-supplied validation string
         * and emits a list of UserAnswerInfo.
         */
        Observable<List<UserAnswerInfo>> putUserAnswers(String userPaperAnswerId, String validation, List<UserAnswerBody> userAnswerBodys);

        Observable<UserPaperAnswer> submitPaper(String userPaperAnswerId);

        /**
         * The one method here that returns a plain value instead of an Observable, so the caller's
         * thread waits for it.
         */
        long getServerTime();

        Observable<UserPaperAnswer> getUserPaperAnswer(String sessionId);

        Observable<PagerContainer<UserAnswerInfo>> getUserAnswerInfoList(String filter, int offset, int limit);
    }

    /** The mark service: the marks of a user's answers. */
    public interface MarkService {

        Observable<UserQuestionMark> getUserQuestionMark(String sessionId, String questionId, long userLastAnswerTime);

        Observable<PagerContainer<UserQuestionMark>> getUserQuestionMarkSearch(String filter, int offset, int limit);

        /**
         * Takes many session ids in one call and emits their paper marks as one list.
         */
        Observable<List<UserPaperMark>> getUserPaperMarks(List<String> sessionsIds);

        Observable<UserQuestionMark> getUserQuestionMarkForMock(String userPaperAnswerId, String userQuestionAnswerId);
    }

    /** The course exercise service. */
    public interface ExerciseCourseService {

        /**
         * Returns the exercise package's WrongQuestion, not the wq.WrongQuestion that WqService's
         * WrongQuestionInfo holds; the two share a simple name.
         */
        Observable<WrongQuestion> addWrongQuestion(WrongQuestionBody wrongQuestionBody);
    }

    /** The wrong-question service. */
    public interface WqService {

        /**
         * Void has no instances, so any item emitted is null; completion or error tells the
         * outcome.
         */
        Observable<Void> deleteWrongQuestion(String wrongQuestionId);

        /**
         * Emits WrongQuestionInfo items, each pairing a wrong question with the tags the user gave
         * it.
         */
        Observable<List<WrongQuestionInfo>> getWrongQuestionInfo(long userId, List<String> questionIds);
    }

    /** The resource service: papers and questions. */
    public interface ResourceService {

        Observable<List<Paper>> getPapers(List<String> paperIds);

        Observable<List<Question>> getQuestionActionList(List<String> questionIds);

        Observable<List<Question>> getQuestionStemList(List<String> questionIds);
    }

    /** What the device keeps of an answering: the questions the user marked, by session. */
    public interface AnswerDbService {

        Observable<Boolean> saveUserMark(String sessionId, String questionId, boolean marked);

        Observable<List<String>> getUserMarks(String sessionId);

        /**
         * Takes only a session id, with no question id, so it cannot target one question's mark.
         */
        Observable<Boolean> deleteUserMark(String sessionId);
    }

    /** The exam service: the user's sessions of an exam. */
    public interface ExamService {

        /**
         * Overloaded below with an ExamPaperStrategy; this form passes none, and which paper
         * strategy then applies is left to the implementation.
         */
        Observable<UserExamSession> createUserExamSession(String examId);

        Observable<UserExamSession> createUserExamSession(String examId, ExamPaperStrategy strategy);
    }
}
