/*
 * Builds analytics events for the exam player and passes each one to
 * BaseAnalyticsUtil.triggerAnalyticsEvent, which every method here calls exactly once. Each static
 * method fills a fresh HashMap from its arguments, composes an event key and fires at once.
 * Nothing is cached, and calls share only the constant key fragments. Two key schemes coexist. The
 * older methods append a fixed suffix to EVENT_PREFIX and always send op_time and object_id. The
 * later ones join edu, mobileexm, a page segment, an action and a type with underscores. The calls
 * are independent, so no order among them is required.
 */
package com.nd.ele.android.exp.core.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ExamPlayer刷题事件埋点
 */
public class ExamPlayerAnalyticsUtil {

    /**
     * Prefix for the older scheme; the suffix is concatenated with no separator, so exit(...)
     * fires e101_assessment_exit.
     */
    private static final String EVENT_PREFIX = "e101_assessment_";

    /**
     * First segment of every composed key; with the underscore joins, each composed key starts
     * edu_mobileexm_.
     */
    private final static String EVENT_PREFIX_DOMAIN="edu";
    private final static String EVENT_PREFIX_COMPONENT="mobileexm";

    /**
     * Page segment shared by the homepage, PK entry and ranking events, so a key such as
     * edu_mobileexm_exmhomepage_startexm_click differs from its siblings only in the action
     * segment.
     */
    private final static String EVENT_PREFIX_HOMEPAGE="exmhomepage";

    /**
     * Page segment for the two end-of-exam events, handinpaperClick and skipClick.
     */
    private final static String EVENT_PREFIX_ENDEXM="endexm";

    /**
     * Page segment for history detail events; historicalDetail and pkHistoricalDetail both join it
     * with detaile and click, so they emit the same key.
     */
    private final static String EVENT_PREFIX_HISTORICAL="historcal";
    /**
     * Page segment for the share and view-analysis buttons of the history detail page.
     */
    private final static String EVENT_PREFIX_HISTORICAL_DETAILED="historcalDetailed";

    /**
     * Page segment shared by analysisScreen, analysisChangeSlide and analysisReturn, which are
     * keyed by session rather than exam.
     */
    private final static String EVENT_PREFIX_ANALYSIS="analysis";

    //PK
    private final static String EVENT_PREFIX_INPK="inPK";
    /**
     * Used twice: as the action segment in challengeClick, and as the page segment in changeClick
     * and startPkClick.
     */
    private final static String EVENT_PREFIX_CHALLENGE="Challenge";
    /**
     * Page segment for the four PK result page events, which all send the same nine parameters.
     */
    private final static String EVENT_PREFIX_AFTER_PK="afterPK";
    /**
     * Names the id of the object an older-scheme event is about; the question methods put the
     * question id here and move the exam id to assessment_id.
     */
    private static final String EVENT_PARAM_OBJECT_ID = "object_id"; //考试/试卷/题目等ID
    /**
     * Names the event time, filled from System.currentTimeMillis(), which is milliseconds since
     * the epoch.
     */
    private static final String EVENT_PARAM_OP_TIME = "op_time"; //操作时间

    /**
     * Every member is static, so an instance carries no state.
     */
    public ExamPlayerAnalyticsUtil() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch's only effect is a
        // compile-time reference to Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fires e101_assessment_exit. The older-scheme methods that take only an exam id all build
     * this same two-entry map and differ only in the suffix. A null examId is stored as a null
     * value, which HashMap permits.
     */
    public static void exit(String examId) {
        Map<String, Object> eventParams = new HashMap<>();

        // Read when the method runs, so if the caller delays the call, the recorded time lags the
        // user's action.
        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "exit", eventParams);
    }

    /**
     * Fires e101_assessment_completed with the same parameters as autoCompleted; only the key
     * tells the two apart.
     */
    public static void completed(String examId) {
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "completed", eventParams);
    }

    /**
     * The key ends in completed_auto rather than completed, so this completion is counted
     * separately from the one completed reports.
     */
    public static void autoCompleted(String examId) {
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "completed_auto", eventParams);
    }

    /**
     * The suffix scantron_view is the only difference from the other exam-id-only events.
     */
    public static void viewScantronView(String examId) {
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "scantron_view", eventParams);
    }

    /**
     * Puts the question id in object_id and carries the exam id under assessment_id, the layout
     * shared by questionRemarkCancel, questionView and questionAnswer. Remark and cancel send
     * identical parameters, so only the key says which happened.
     */
    public static void questionRemark(String questionId, String examId) {
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, questionId);
        eventParams.put("assessment_id", examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "question_remark", eventParams);
    }

    public static void questionRemarkCancel(String questionId, String examId) {
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, questionId);
        eventParams.put("assessment_id", examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "question_remark_cancel", eventParams);
    }

    /**
     * hasAnswer and hasParse are ints and are stored as boxed Integers, not booleans; the caller
     * chooses their encoding.
     */
    public static void questionView(String questionId, String examId, int hasAnswer, int hasParse) {
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, questionId);
        eventParams.put("assessment_id", examId);
        eventParams.put("has_answer", hasAnswer);
        eventParams.put("has_parse", hasParse);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "question_view", eventParams);
    }

    /**
     * beginTime travels beside op_time, so a consumer can subtract one from the other to get time
     * on the question. For example, a begin time of 1000 and an op_time of 61000 give 60000 ms,
     * provided the caller uses the same millisecond clock. The answer string is sent unchanged.
     */
    public static void questionAnswer(String questionId, String examId, long beginTime, String answer) {
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, questionId);
        eventParams.put("assessment_id", examId);
        eventParams.put("begin_time", beginTime);
        eventParams.put("answer", answer);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "question_answer", eventParams);
    }

    /**
     * Fires e101_assessment_start, with parameters identical to continueAssessment.
     */
    public static void startAssessment(String examId) {
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "start", eventParams);
    }

    /**
     * Fires e101_assessment_continue, so resuming an exam is counted apart from starting one.
     */
    public static void continueAssessment(String examId) {
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "continue", eventParams);
    }

    /**
     * The suffix is answer_key_view, not a form of the method name, so search for that text when
     * tracing the event.
     */
    public static void viewRightAnswer(String examId) {
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "answer_key_view", eventParams);
    }

    /**
     * Older-scheme ranking event, e101_assessment_ranking; pkRankingClick reports rankings under
     * the composed scheme instead.
     */
    public static void viewRanking(String examId) {
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "ranking", eventParams);
    }

    /**
     * Fires e101_assessment_view with the common two parameters.
     */
    public static void view(String examId) {
        Map<String, Object> eventParams = new HashMap<>();

        eventParams.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventParams.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "view", eventParams);
    }

    /**
     * 进入开考页面
     * @param examStatus 考试状态
     */
    public static void enterHomepage(int examStatus,String examId){
        // The map holds strings only: examStatus goes through String.valueOf, so status 2 is sent
        // as "2". Methods that send raw numbers use Map<String,Object> instead.
        Map<String,String> params=new HashMap<>();
        params.put("exam_status",String.valueOf(examStatus));
        params.put("exam_id",examId);
        // Joins to edu_mobileexm_exmhomepage_Entering_load. Each segment keeps its case as
        // written, so Entering stays capitalised, unlike startexm.
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("Entering").append("_").append("load");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 开始考试
     */
    public static void startExam(String examId){
        // Key edu_mobileexm_exmhomepage_startexm_click; the only parameter is exam_id, and there
        // is no op_time as in the older start event.
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("startexm").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 考试讲解
     */
    public static void explainClick(String examId){
        // Key edu_mobileexm_exmhomepage_Explain_click.
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("Explain").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 错题本
     */
    public static void errorBookClick(String examId){
        // Key edu_mobileexm_exmhomepage_ErrorBook_click.
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("ErrorBook").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 榜单
     */
    public static void rankingListClick(String examId){
        // Key edu_mobileexm_exmhomepage_RankingList_click, a different key from pkRankingClick's
        // exmhomepage_ranking_click.
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("RankingList").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 历史记录
     */
    public static void viewHistoricalClick(String examId){
        // Key edu_mobileexm_exmhomepage_viewhistorcal_click with a single exam_id.
        // pkViewHistorical builds the identical key and map, so the two calls produce
        // indistinguishable events.
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("viewhistorcal").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 历史记录详情
     */
    public static void historicalDetail(String examId){
        // Key edu_mobileexm_historcal_detaile_click. pkHistoricalDetail shares this key but adds
        // status, rivalId and updateTime, and only those extra entries separate the two.
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HISTORICAL)
                .append("_").append("detaile").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 历史详情页上方－分享结果
     */
    public static void historicalDetailedShareClick(double score,String examId){
        Map<String,String> params=new HashMap<>();
        // String.valueOf(double) always keeps a decimal point, so a score of 90 is sent as "90.0"
        // and 87.5 as "87.5".
        params.put("score",String.valueOf(score));
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HISTORICAL_DETAILED)
                .append("_").append("share").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 历史详情页上方－查看详细解析
     */
    public static void historicalDetailedViewAnalysisClick(double score,String examId){
        // Same parameters as the share click, including the stringified score; only the
        // viewanalysis action segment differs.
        Map<String,String> params=new HashMap<>();
        params.put("score",String.valueOf(score));
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HISTORICAL_DETAILED)
                .append("_").append("viewanalysis").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 详细解析
     */
    public static void analysisScreen(String filter,String sessionId){
        Map<String,String> params=new HashMap<>();
        // The filter argument is stored under the name type, and the event carries a session id
        // rather than an exam id.
        params.put("type",filter);
        params.put("session_id",sessionId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_ANALYSIS)
                .append("_").append("screen").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 详细解析切换题型页面
     */
    public static void analysisChangeSlide(String sessionId){
        // Key edu_mobileexm_analysis_change_slide; this is the only analysis event whose last
        // segment is slide rather than click.
        Map<String,String> params=new HashMap<>();
        params.put("session_id",sessionId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_ANALYSIS)
                .append("_").append("change").append("_").append("slide");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 详细解析返回
     */
    public static void analysisReturn(String sessionId){
        // Key edu_mobileexm_analysis_return_click, with session_id as the only parameter.
        Map<String,String> params=new HashMap<>();
        params.put("session_id",sessionId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_ANALYSIS)
                .append("_").append("return").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 交卷
     */
    public static void handinpaperClick(String examId,double score,long costTime){
        // The map mixes types: score is stringified (85.5 becomes "85.5") while cost_time stays a
        // boxed Long. brushClick, by contrast, sends its score as a Double.
        Map<String,Object> params=new HashMap<>();
        params.put("exam_id",examId);
        params.put("score",String.valueOf(score));
        params.put("cost_time",costTime);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_ENDEXM)
                .append("_").append("handinpaper").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 跳过
     */
    public static void skipClick(long skipTime,String sessionId){
        Map<String,String> params=new HashMap<>();
        params.put("session_id",sessionId);
        // skip_time is converted to a String because this map only accepts strings; a skipTime of
        // 1500 is sent as "1500".
        params.put("skip_time",String.valueOf(skipTime));
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_ENDEXM)
                .append("_").append("skip").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 开始PK答题
     */
    public static void  startPkAnswerClick(String examId){
        // Key edu_mobileexm_exmhomepage_startPKanswer_click; the mixed case of startPKanswer is
        // kept in the key.
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("startPKanswer").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }
    /**
     * 刷题
     */
    public static void  brushClick(String examId,double score,long cost){
        // Unlike handinpaperClick, score and cost are stored as boxed Double and Long, not
        // strings.
        Map<String,Object> params=new HashMap<>();
        params.put("exam_id",examId);
        params.put("score",score);
        params.put("cost_time",cost);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("brush").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 选择对手
     */
    public static void choiceopponentClick(String examId){
        // Key edu_mobileexm_exmhomepage_choiceopponent_click.
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("choiceopponent").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 查看规则
     */
    public static void viewRuleClick(String examId){
        // Key edu_mobileexm_exmhomepage_viewrule_click.
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("viewrule").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 挑战
     */
    public static void challengeClick(String examId){
        // The Challenge constant is the action segment here, giving
        // edu_mobileexm_exmhomepage_Challenge_click.
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append(EVENT_PREFIX_CHALLENGE).append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }
    /**
     * The map stores the caller's List objects themselves, not copies. Nothing here checks that
     * the five lists are non-null or of equal length. The key is
     * edu_mobileexm_Challenge_change_click.
     */
    public static void changeClick(String examId, double mineWinRate , int mineRank ,List<Long> opponentIdList
            ,List<Double> opponentWinRateList,List<Integer> opponentWinPkPointList
            ,List<Integer> opponentDrawnPkPointList,List<Integer> opponentLosePkPointList){
        Map<String,Object> params=new HashMap<>();
        params.put("exam_id",examId);
        params.put("mine_win_rate",mineWinRate);
        params.put("mine_rank",mineRank);
        params.put("opponent_id_list",opponentIdList);
        params.put("opponent_win_rate_list",opponentWinRateList);
        params.put("opponent_win_pk_point_list",opponentWinPkPointList);
        params.put("opponent_drawn_pk_point_list",opponentDrawnPkPointList);
        params.put("opponent_lose_pk_point_list",opponentLosePkPointList);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_CHALLENGE)
                .append("_").append("change").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }
    /**
     * Single-opponent counterpart of changeClick: the same names without the _list suffix, each
     * holding one boxed value. The key is edu_mobileexm_Challenge_startPk_click.
     */
    public static void startPkClick(String examId, double mineWinRate , int mineRank ,long opponentId
            ,double opponentWinRate,int opponentWinPkPoint
            ,int opponentDrawnPkPoint,int opponentLosePkPoint){
        Map<String,Object> params=new HashMap<>();
        params.put("exam_id",examId);
        params.put("mine_win_rate",mineWinRate);
        params.put("mine_rank",mineRank);
        params.put("opponent_id",opponentId);
        params.put("opponent_win_rate",opponentWinRate);
        params.put("opponent_win_pk_point",opponentWinPkPoint);
        params.put("opponent_drawn_pk_point",opponentDrawnPkPoint);
        params.put("opponent_lose_pk_point",opponentLosePkPoint);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_CHALLENGE)
                .append("_").append("startPk").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 下一道
     */
    public static void nextSubjectClick(String examId,float score,long time){
        // A float score is boxed as Float and time as Long, so numbers reach the map unconverted.
        // The key is edu_mobileexm_inPK_nextsubject_click.
        Map<String,Object> params=new HashMap<>();
        params.put("exam_id",examId);
        params.put("score",score);
        params.put("time",time);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_INPK)
                .append("_").append("nextsubject").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * 交卷
     */
    public static void pkHandinpaperClick(String pkId,float score,int doneQuestionNum){
        // pkId is sent under exam_id, and the key ends inPK_handinpaper_click, which keeps it
        // apart from handinpaperClick's endexm key.
        Map<String,Object> params=new HashMap<>();
        params.put("exam_id",pkId);
        params.put("score",score);
        params.put("answer_question_number",doneQuestionNum);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_INPK)
                .append("_").append("handinpaper").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * PK结果页换对手
     */
    public static void pkChangeOpponentClick(String pkId, int status, int pkPoint, float mineScore,long mineCostTime,int mineAccuracy,
                                             float opponentScore,long opponentCostTime,int opponentAccuracy){
        // The four PK result methods fill identical nine-entry maps with pkId under exam_id. Only
        // the action segment differs: changeopponent, retraining, share or return.
        Map<String,Object> params=new HashMap<>();
        params.put("exam_id",pkId);
        params.put("status",status);
        params.put("pk_point",pkPoint);
        params.put("mine_score",mineScore);
        params.put("mine_cost_time",mineCostTime);
        params.put("mine_accuracy",mineAccuracy);
        params.put("opponent_score",opponentScore);
        params.put("opponent_cost_time",opponentCostTime);
        params.put("opponent_accuracy",opponentAccuracy);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_AFTER_PK)
                .append("_").append("changeopponent").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * PK结果页 再来一局
     */
    public static void pkRetrainingClick(String pkId, int status, int pkPoint, float mineScore,long mineCostTime,int mineAccuracy,
                                         float opponentScore,long opponentCostTime,int opponentAccuracy){

        // Key edu_mobileexm_afterPK_retraining_click.
        Map<String,Object> params=new HashMap<>();
        params.put("exam_id",pkId);
        params.put("status",status);
        params.put("pk_point",pkPoint);
        params.put("mine_score",mineScore);
        params.put("mine_cost_time",mineCostTime);
        params.put("mine_accuracy",mineAccuracy);
        params.put("opponent_score",opponentScore);
        params.put("opponent_cost_time",opponentCostTime);
        params.put("opponent_accuracy",opponentAccuracy);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_AFTER_PK)
                .append("_").append("retraining").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * PK结果页 分享
     */
    public static void pkShareClick(String pkId, int status, int pkPoint, float mineScore,long mineCostTime,int mineAccuracy,
                                    float opponentScore,long opponentCostTime,int opponentAccuracy ){
        // Key edu_mobileexm_afterPK_share_click; not to be confused with
        // historicalDetailedShareClick, whose key uses the historcalDetailed page.
        Map<String,Object> params=new HashMap<>();
        params.put("exam_id",pkId);
        params.put("status",status);
        params.put("pk_point",pkPoint);
        params.put("mine_score",mineScore);
        params.put("mine_cost_time",mineCostTime);
        params.put("mine_accuracy",mineAccuracy);
        params.put("opponent_score",opponentScore);
        params.put("opponent_cost_time",opponentCostTime);
        params.put("opponent_accuracy",opponentAccuracy);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_AFTER_PK)
                .append("_").append("share").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * PK结果页 返回
     */
    public static void pkReturnClick(String pkId, int status, int pkPoint, float mineScore,long mineCostTime,int mineAccuracy,
                                     float opponentScore,long opponentCostTime,int opponentAccuracy  ){
        // Key edu_mobileexm_afterPK_return_click.
        Map<String,Object> params=new HashMap<>();
        params.put("exam_id",pkId);
        params.put("status",status);
        params.put("pk_point",pkPoint);
        params.put("mine_score",mineScore);
        params.put("mine_cost_time",mineCostTime);
        params.put("mine_accuracy",mineAccuracy);
        params.put("opponent_score",opponentScore);
        params.put("opponent_cost_time",opponentCostTime);
        params.put("opponent_accuracy",opponentAccuracy);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_AFTER_PK)
                .append("_").append("return").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }
    /**
     * pk历史记录
     */
    public static void pkViewHistorical(String pkId){
        // Produces the same key and the same single exam_id entry as viewHistoricalClick.
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",pkId);

        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("viewhistorcal").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }
    /**
     * PK历史记录详情
     */
    public static void pkHistoricalDetail(String pkId,int status,long rivalId,String updateTime){
        // Parameter names rivalId and updateTime are camelCase, unlike the snake_case used
        // elsewhere. updateTime is passed through as the caller's string, with no parsing.
        Map<String,Object> params=new HashMap<>();
        params.put("exam_id",pkId);
        params.put("status",status);
        params.put("rivalId",rivalId);
        params.put("updateTime",updateTime);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HISTORICAL)
                .append("_").append("detaile").append("_").append("click");
        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }

    /**
     * Key edu_mobileexm_exmhomepage_ranking_click, distinct from both RankingList and the older
     * e101_assessment_ranking.
     */
    public static void pkRankingClick(String pkId){
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",pkId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("ranking").append("_").append("click");

        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);
    }


    /**
     * 统计用户是否在刷题壳的其他页面停留
     */
    public static void outPage(String examId){
        // The type segment is anyway rather than click or load, giving
        // edu_mobileexm_exmhomepage_outpage_anyway.
        Map<String,String> params=new HashMap<>();
        params.put("exam_id",examId);
        StringBuilder key=new StringBuilder();
        key.append(EVENT_PREFIX_DOMAIN).append("_").append(EVENT_PREFIX_COMPONENT).append("_").append(EVENT_PREFIX_HOMEPAGE)
                .append("_").append("outpage").append("_").append("anyway");

        BaseAnalyticsUtil.triggerAnalyticsEvent(key.toString(),params);

    }


}
