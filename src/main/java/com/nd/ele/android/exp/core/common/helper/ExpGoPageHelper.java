package com.nd.ele.android.exp.core.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.Map;
import java.util.Set;

public class ExpGoPageHelper {
    public static final String TAG = "ExpGoPageHelper";

    public ExpGoPageHelper() {

    }

    /**
     * 跳转试卷结果页
     *
     * @param context          上下文
     * @param cmp              用户配置的结果页cmp
     * @param userPaperAnswers 用户答题数据
     */
    public static void goResult(Context context, String cmp, UserPaperAnswer userPaperAnswers) {
        // With an empty cmp or no answer data, the method returns silently, so no page opens and
        // nothing is logged.
        if (TextUtils.isEmpty(cmp) || userPaperAnswers == null) {
            return;
        }
        String user_latest_answer_time = userPaperAnswers.getFinialLatestAnswerTimeStr();

        //判断cmp是否已包含参数session_id
        if (cmp.contains("session_id")) {
            // When cmp already names session_id, the time-only overload is used, so session_id is
            // not appended a second time.
            goResult(context, cmp, user_latest_answer_time);
        } else {
            // The session id is read from the answer data only on this branch, where cmp lacks
            // one.
            String sessionId = userPaperAnswers.getSessionId();
            goResult(context, cmp, sessionId, user_latest_answer_time);
        }
    }

    /**
     * 跳转试卷结果页
     *
     * @param context          上下文
     * @param cmp              用户配置的结果页cmp
     * @param sessionId        cmp传递的session
     * @param latestAnswerTime 用户最近答题时间
     */
    private static void goResult(Context context, String cmp, String sessionId, String latestAnswerTime) {
        String user_latest_answer_time = latestAnswerTime;
        StringBuilder uriBuilder = new StringBuilder(cmp);
        boolean isFirstParam = !cmp.contains("?");
        uriBuilder.append(isFirstParam ? "?" : "&").
                append("session_id").append("=").append(sessionId);

        uriBuilder.append("&").append("show_restart_button").append("=").append(true);
        uriBuilder.append("&").append("user_latest_answer_time").append("=")
                .append(user_latest_answer_time);
        String url = uriBuilder.toString();

        goPage(context, url);
    }

    /**
     * 跳转试卷结果页
     *
     * @param context          上下文
     * @param cmp              用户配置的结果页cmp
     * @param latestAnswerTime 用户最近答题时间
     */
    private static void goResult(Context context, String cmp, String latestAnswerTime) {

        String user_latest_answer_time = latestAnswerTime;
        StringBuilder uriBuilder = new StringBuilder(cmp);
        uriBuilder.append("&").append("user_latest_answer_time").append("=").append(user_latest_answer_time);
        uriBuilder.append("&").append("latest_time").append("=").append(user_latest_answer_time);
        String url = uriBuilder.toString();
        goPage(context, url);
    }

    /**
     * 跳转音频答案页面
     *
     * @param context        上下文
     * @param Id             试题id
     * @param timeLimitValue 时间
     */
    public static void toOralResponse(final Context context, final String Id, final long timeLimitValue) {
        long timeLimit = timeLimitValue;
        String businessId = Id;
        // The positional slots are filled in argument order: the pair held in cmp, then the
        // business_id pair held in sourceCmpId, then time_limit. Id "q1" with limit 60 yields
        // "...index?source_cmp_id=com.nd.sdp.component.elearning-exam-player&business_id=q1&time_limit=60".
        String cmpFormat = "cmp://com.nd.sdp.component.oral-training/index?%1$s&%2$s&%3$s";
        String cmp = "source_cmp_id=" + "com.nd.sdp.component.elearning-exam-player";
        String sourceCmpId = "business_id=" + businessId;
        String timeLimitStr = "time_limit=" + timeLimit;
        String url = String.format(cmpFormat, cmp, sourceCmpId, timeLimitStr);
        goPage(context, url);
    }

    /**
     * 跳转音频分析页
     *
     * @param context 上下文
     * @param Id      试题id
     */
    public static void toOralAnalyse(final Context context, final String Id) {
        // This follows the same pattern as toOralResponse but has only two slots and no
        // time_limit.
        String cmpFormat = "cmp://com.nd.sdp.component.oral-training/analysis?%1$s&%2$s";
        String cmp = "source_cmp_id=" + "com.nd.sdp.component.elearning-exam-player";
        String sourceCmpId = "business_id=" + Id;
        String url = String.format(cmpFormat, cmp, sourceCmpId);
        goPage(context, url);
    }

    /**
     * 跳转发音答案页面
     *
     * @param context      上下文
     * @param paperPartId  试题id
     * @param questionPath 资源路径
     * @param refPath      引用路径
     */
    public static void toPrResponse(final Context context, final String paperPartId, final String questionPath, final String refPath) {
        // The ids and paths are concatenated without encoding. The title comes from a string
        // resource, and language and app name are fixed.
        goPage(context,
                "cmp://com.nd.sdp.component.questiontraining.question-answer-training/main?"
                        + "training_id=" + paperPartId
                        + "&training_title=" + context.getString(R.string.ele_exp_core_pr_training)
                        + "&training_path=" + questionPath
                        + "&language=zh_CN"
                        + "&app_name=exam.101.com"
                        + "&ref_path=" + refPath);
    }

    /**
     * 跳转反馈组件
     *
     * @param context    上下文
     * @param questionId 试题id
     * @param resource   资源名称
     */
    public static void toFeedback(final Context context, final String questionId, final String resource) {

        // The data parameter is a JSON object literal whose id and name are inserted by
        // String.format verbatim, with no JSON escaping or URI encoding.
        String cmpFormat = "cmp://com.nd.sdp.component.elearning-feedback-comp/feedback?"
                + "feedbackCode=exam&data={\"resource_type\":\"exam\",\"resource_id\":\"%1$s\",\"resource_name\":\"%2$s\"}";
        String url = String.format(cmpFormat, questionId, resource);
        goPage(context, url);
    }

    /**
     * 老师进入到人工自动阅卷打分
     *
     * @param context               上下文
     * @param userPaperManualMarkId 自动阅卷id
     */
    public static void toAutoGradePage(final Context context, final String userPaperManualMarkId) {
        // The mark id is appended to the e101-mark autoScore path unencoded.
        String cmpParameter = "/autoScore?user_paper_manual_mark_id=" + userPaperManualMarkId;
        String url = "cmp://com.nd.sdp.component.e101-mark" + cmpParameter;
        goPage(context, url);
    }

    /**
     * 跳转到自主阅卷教师列表
     *
     * @param context   上下文
     * @param sessionId 答卷id
     * @param examId    考试id
     * @param judgeId   阅卷者id
     */
    public static void toAutonomousMarkTransferPage(final Context context, final String sessionId, final String examId, final String judgeId) {
        // The three ids go into the query in the fixed order session_id, exam_id, judge_id,
        // unencoded.
        String cmpParameter = "/autoScoreTransfer?session_id=" + sessionId + "&exam_id=" + examId + "&judge_id=" + judgeId;
        String url = "cmp://com.nd.sdp.component.e101-mark" + cmpParameter;
        goPage(context, url);
    }

    /**
     * 启动答疑组件
     *
     * @param context  上下文
     * @param qaParams 答疑组件参数
     */
    public static void launchQaActivity(Context context, Map<String, String> qaParams) {

        // A null or empty map only logs an error, and no page is opened.
        if (qaParams != null && !qaParams.isEmpty()) {
            String cmpAddQuestion = "cmp://com.nd.sdp.component.ele-qa/create_question?";
            StringBuilder uriBuilder = new StringBuilder(cmpAddQuestion);

            // The flag puts '&' only between included parameters. Entries with empty values are
            // skipped, so {a:"1", b:"", c:"x"} gives "...create_question?a=1&c=x", and a map whose
            // values are all empty leaves the URL ending in '?'. Parameter order follows the map's
            // key iteration order.
            boolean isFirstParam = true;
            Set<String> keys = qaParams.keySet();
            for (String key : keys) {
                String value = qaParams.get(key);
                if (!TextUtils.isEmpty(value)) {
                    if (!isFirstParam) {
                        uriBuilder.append("&");
                    }
                    isFirstParam = false;
                    // Only the value is passed through ProtocolUtils.UriEncode; the key is
                    // appended as given.
                    uriBuilder.append(key).append("=").append(ProtocolUtils.UriEncode(value));
                }
            }
            goPage(context, uriBuilder.toString());
        } else {
            ExpLog.e("launchQaActivity", "qaParams are empty");
        }
    }

    /**
     * 跳转页面
     *
     * @param context 上下文
     * @param url     页面url
     */
    public static void goPage(Context context, final String url) {
        // The full URL is logged at debug level before navigation, which is the one place every
        // URL built here passes through.
        ExpLog.d(TAG, "url=" + url);
        EleAppFactory.getInstance().goPage(context, url);
    }

    /**
     * 跳转页面
     *
     * @param context 上下文
     * @param url     页面url
     */
    public static void goPageWithContext(Context context, String url) {
        // Logs like goPage but delegates to EleAppFactory.goPageWithContext instead of goPage.
        ExpLog.d(TAG, "url=" + url);
        EleAppFactory.getInstance().goPageWithContext(context, url);
    }

}
