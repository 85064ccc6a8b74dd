/*
 * Serves as the entry point through which the host app-factory framework drives the exam
 * component. onInit sets up the shared app helper and QTI player, afterInit subscribes to a fixed
 * list of framework events, and onDestroy tears the helper down and clears the singleton. Incoming
 * framework events reach receiveEvent, which turns most of them into in-process EventBus posts and
 * handles two of them with direct UI calls. Page requests go through goPage, which runs an access
 * check before goPageDirect switches on the page name, reads URL-decoded parameters, checks the
 * required ones and launches the matching activity with a builder-made config. getPage maps a few
 * sample page names to activity class names without launching anything.
 */
package com.nd.ele.android.exp.main.common.helper;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.ability.vp.prepare.AbilityPrepareActivity;
import com.nd.ele.android.exp.ability.vp.prepare.AbilityPrepareConfig;
import com.nd.ele.android.exp.ability.vp.record.AbilityRecordActivity;
import com.nd.ele.android.exp.ability.vp.result.AbilityResultActivity;
import com.nd.ele.android.exp.ability.vp.result.AbilityResultConfig;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.CommonToast;
import com.nd.ele.android.exp.container.vp.evaluation.memory.EvaMemoryContainerActivity;
import com.nd.ele.android.exp.container.vp.evaluation.memory.EvaMemoryContainerConfig;
import com.nd.ele.android.exp.container.vp.evaluation.series.EvaSeriesContainerActivity;
import com.nd.ele.android.exp.container.vp.evaluation.series.EvaSeriesContainerConfig;
import com.nd.ele.android.exp.container.vp.exercise.analyse.ExCourseAnalyseContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.analyse.ExCourseAnalyseContainerConfig;
import com.nd.ele.android.exp.container.vp.exercise.breakpoint.BreakPointExerciseContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.breakpoint.BreakPointExerciseContainerConfig;
import com.nd.ele.android.exp.container.vp.exercise.refer.ExCourseReferContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.refer.ExCourseReferContainerConfig;
import com.nd.ele.android.exp.core.ai.activity.ExampleAssistActivity;
import com.nd.ele.android.exp.core.common.helper.WebViewHelper;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.container.brush.StandardBrushContainerActivity;
import com.nd.ele.android.exp.core.container.brush.StandardBrushContainerConfig;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.extra.helper.QuizPlayerViewHelper;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.data.util.ObjectMapperWrapperUtils;
import com.nd.ele.android.exp.data.util.SdpCmpParamUtils;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.ele.android.exp.main.sample.MainSampleListContainerActivity;
import com.nd.ele.android.exp.main.sample.MainSampleTestActivity;
import com.nd.ele.android.exp.period.vp.offline.prepare.OfflinePrepareActivity;
import com.nd.ele.android.exp.period.vp.offline.prepare.OfflinePrepareConfig;
import com.nd.ele.android.exp.period.vp.online.prepare.OnlineSkipPrepareActivity;
import com.nd.ele.android.exp.period.vp.online.result.score.OnlineScoreActivity;
import com.nd.ele.android.exp.period.vp.period.prepare.PeriodPrepareActivity;
import com.nd.ele.android.exp.period.vp.period.prepare.PeriodPrepareConfig;
import com.nd.ele.android.exp.period.vp.period.result.PeriodResultActivity;
import com.nd.ele.android.exp.period.vp.period.result.PeriodResultConfig;
import com.nd.ele.android.exp.period.vp.period.result.score.PeriodScoreActivity;
import com.nd.ele.android.exp.pk.vp.container.response.PkContainerActivity;
import com.nd.ele.android.exp.pk.vp.container.response.PkContainerConfig;
import com.nd.ele.android.exp.pk.vp.opponent.PkChooseOpponentActivity;
import com.nd.ele.android.exp.pk.vp.prepare.pk.PkPrepareActivity;
import com.nd.ele.android.exp.pk.vp.result.challenge.PkChallengeResultActivity;
import com.nd.ele.android.exp.questionnaire.vp.prepare.QuestionnairePrepareActivity;
import com.nd.ele.android.exp.questionnaire.vp.result.QuestionnaireResultActivity;
import com.nd.ele.android.exp.questionnaire.vp.result.QuestionnaireResultConfig;
import com.nd.ele.android.exp.wq.model.Component;
import com.nd.ele.android.exp.wq.model.NoteReturn;
import com.nd.ele.android.exp.wq.sample.WqSampleTestActivity;
import com.nd.ele.android.exp.wq.selectreason.SelectReasonDialogFragment;
import com.nd.ele.android.exp.wq.wqlist.WqListActivity;
import com.nd.ele.android.exp.wq.wrongset.WqSetActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 考试组件入口
 * 负责组件事件的注册与分发，以及页面跳转
 */
public class ExpPlatformHelper implements ExpPlatform {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "ExpPlatformHelper";

    /**
     * Lazily created shared instance, exposed through the interface type. onDestroy resets it to
     * null, so the next getInstance call builds a fresh object.
     */
    private static ExpPlatform mInstance;

    /**
     * Holds no state. The guarded block never runs, because Boolean.FALSE unboxes to false, so
     * only the class reference remains.
     */
    public ExpPlatformHelper() {
        // 保留对 Hack 类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Uses double-checked creation: the unlocked null test skips the lock once an instance exists,
     * and the locked test stops two first callers from each creating one.
     */
    public static ExpPlatform getInstance() {
        if (mInstance == null) {
            // Locks on the interface's Class object rather than on an instance, because no
            // instance may exist yet.
            synchronized (ExpPlatform.class) {
                if (mInstance == null) {
                    mInstance = new ExpPlatformHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Called before afterInit. It creates ExpAppHelper and prepares the QTI player from the same
     * component context, so both are ready before any event or page request arrives.
     */
    @Override
    public void onInit(ComponentBase componentBase) {
        // 初始化 ExpAppHelper
        ExpAppHelper.getInstance().create(componentBase.getContext());

        Context applicationContext = componentBase.getContext();
        // 配置QtiPlayer
        WebViewHelper.prepareQtiPlayer(applicationContext);
    }

    /**
     * Event registration is kept out of onInit and done here, after initialisation has completed.
     */
    @Override
    public void afterInit(ComponentBase componentBase) {
        // 注册组件事件
        registerEvent(componentBase);
    }

    /**
     * Registers nine event names. Each one has a matching case label in receiveEvent, so renaming
     * one side without the other stops that event from being handled.
     */
    private void registerEvent(ComponentBase componentBase) {
        registerEvent(componentBase, "event_receive_note_content");
        registerEvent(componentBase, "ELENROLL_STATE_CHANGE");
        registerEvent(componentBase, "EVENT_EXAM_CTF_APPLICABLE");
        registerEvent(componentBase, "EVENT_EXAM_SCROLL_TO_TOP");
        registerEvent(componentBase, "WQ_SHOW_REASON_SELECTION_DIALOG");
        registerEvent(componentBase, "businesscourse_breakpoint_exercise_result");
        registerEvent(componentBase, "businesscourse_breakpoint_exercise_session_result");
        registerEvent(componentBase, "ELENROLL_IS_SHOW_PAY_INFO");
        registerEvent(componentBase, "ELENROLL_SHOW_BUY_BTN");
    }

    /**
     * A null component is logged and skipped, so each of the nine calls fails quietly on its own.
     * The event name is passed both as the event to listen for and as the receiver name, which
     * matches how receiveEvent switches on the same string.
     */
    private void registerEvent(ComponentBase componentBase, String eventName) {
        if (componentBase == null) {
            ExpLog.d(TAG, "componentBase is null.");
            return;
        }
        AppFactory.instance().registerEvent(
                componentBase.getContext(),
                eventName,
                componentBase.getId(),
                eventName,
                true);
    }

    /**
     * Destroys the shared app helper and drops the singleton. A later getInstance builds a new
     * instance, and that instance needs onInit again before use.
     */
    @Override
    public void onDestroy() {
        // 销毁 ExpAppHelper
        ExpAppHelper.getInstance().destroy();
        mInstance = null;
    }

    /**
     * A null action is ignored, and any action without a case falls to default and does nothing.
     * mapScriptable is not null-checked, so every case that reads from it expects a map to be
     * present.
     */
    @Override
    public void receiveEvent(final Context context, String action, MapScriptable mapScriptable) {
        if (action == null) {
            return;
        }
        switch (action) {
            case "event_receive_note_content":
                // The three values are cast straight to String and packed into a NoteReturn in the
                // order other_data, id, content. The post is sticky, so a subscriber that
                // registers later still receives the last note.
                String content = (String) mapScriptable.get("content");
                String question_id = (String) mapScriptable.get("id");
                String other_data = (String) mapScriptable.get("other_data");
                NoteReturn noteReturn = new NoteReturn(other_data, question_id, content);
                EventBus.postEventSticky("ele_exp_wq_event_refresh_note", noteReturn);
                break;
            case "ELENROLL_STATE_CHANGE":
                // This is a sticky post with no payload, so a prepare screen created after the
                // change still sees that a refresh is due.
                EventBus.postEventSticky("ele.exp.ped.refresh_prepare_fragment");
                break;
            case "EVENT_EXAM_CTF_APPLICABLE":
                // This post is not sticky, so only subscribers registered at this moment receive
                // it.
                EventBus.postEvent("ele.exp.ped.ON_EXAM_CTF_APPLICABLE");
                break;
            case "EVENT_EXAM_SCROLL_TO_TOP":
                EventBus.postEvent("ele.exp.ped.ON_EXAM_SCROLL_TO_TOP");
                break;
            case "WQ_SHOW_REASON_SELECTION_DIALOG":
                // Reads the fragment manager, the wrong-question id, the already selected tags and
                // an Observable from the map by key, using unchecked casts, and passes them
                // unchanged to the dialog. A missing key yields a null argument.
                FragmentManager fragmentManager = (FragmentManager) mapScriptable.get("WQ_FRAGMENTMANAGER");
                String wqId = (String) mapScriptable.get("WQ_REASON_ID");
                List<UserTag> tagList =  (List<UserTag>) mapScriptable.get ("WQ_SELECTED_REASON");
                Observable<String> getWrongQuestionId = (Observable)mapScriptable.get("WQ_GET_WQ_ID");
                SelectReasonDialogFragment.showDialog(fragmentManager, wqId, tagList, getWrongQuestionId);
                break;
            case "businesscourse_breakpoint_exercise_result":
                // Passes the whole map on under the same event name, so subscribers read the
                // result fields from it themselves.
                EventBus.postEvent("businesscourse_breakpoint_exercise_result", mapScriptable);
                break;
            case "businesscourse_breakpoint_exercise_session_result":
                EventBus.postEvent("businesscourse_breakpoint_exercise_session_result", mapScriptable);
                break;
            case "ELENROLL_IS_SHOW_PAY_INFO":
                // Both pay-related events are renamed into the ele.exp.ped namespace, and the full
                // map is kept as the payload.
                EventBus.postEvent("ele.exp.ped.isShowPayInfo", mapScriptable);
                break;
            case "ELENROLL_SHOW_BUY_BTN":
                EventBus.postEvent("ele.exp.ped.isShowBuyBtn", mapScriptable);
                break;
            case "show_quiz_player_view":
                // This is the only case that uses the context argument, because it inflates a
                // view.
                QuizPlayerViewHelper.inflateQuizPlayerView(context, mapScriptable);
                break;
            default:
                break;
        }
    }

    /**
     * Navigation is deferred to the access-check callback, so goPageDirect runs asynchronously
     * from this call and never runs when access is denied.
     */
    @Override
    public void goPage(final Context context, final PageUri pageUri) {
        EleAppFactory.getInstance().checkAccess(new EleAppFactory.EleAppAccessCallBack() {
            {
                // 保留对 Hack 类的引用
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCheckedAccess(boolean hasAccess) {
                ExpLog.i(TAG, "hasAccess=" + hasAccess);
                // When access is denied, only the log line above records the request and no page
                // is opened.
                if (hasAccess) {
                    goPageDirect(context, pageUri);
                }
            }

            @Override
            public void onCheckError(Throwable e) {
                // A failed check does not block navigation. The page opens first, and the error
                // trace is printed afterwards.
                goPageDirect(context, pageUri);
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isDispatchEvent() {
                return false;
            }
        });
    }

    /**
     * A null PageUri or page name is logged and nothing is launched. Each case reads parameters
     * through getParamHaveURLDecoder, checks only the values it treats as required, and then
     * launches one activity.
     */
    private void goPageDirect(final Context context, final PageUri pageUri) {
        if (pageUri == null) {
            ExpLog.e(TAG, "pageUrl is null.");
            return;
        }
        ExpLog.i(TAG, "pageUrl=" + pageUri.getPageUrl());
        String pageName = pageUri.getPageName();
        if (pageName == null) {
            ExpLog.e(TAG, "pageName is null.");
            return;
        }
        switch (pageName) {
            // 跳转至PK匹配页面
            case "pk_match":
                // A rival equal to the signed-in user gets a toast instead of a launch. A missing
                // rival_id is null, so it passes this check and is forwarded as null, and pk_id is
                // not checked at all.
                String pkId = pageUri.getParamHaveURLDecoder("pk_id");
                String rivalId = pageUri.getParamHaveURLDecoder("rival_id");
                if (rivalId != null && rivalId.equals(UcManagerUtil.getUserId())) {
                    CommonToast.show(context, R.string.ele_exp_pk_forbid_challenge_self);
                    return;
                }
                PkChooseOpponentActivity.launch(context, pkId, rivalId);
                break;
            // 跳转至PK备考页面
            case "pk_prepare":
                String prepareId = pageUri.getParamHaveURLDecoder("pk_id");
                PkPrepareActivity.launch(context, prepareId);
                break;
            // 跳转至PK答题页面
            case "pk_answer":
                // The name is decoded once by the getter and again by UriDecode. parseBoolean
                // gives true only for "true" in any case, so a missing is_first_answer means
                // false.
                String paramAnswerPkId = pageUri.getParamHaveURLDecoder("pk_id");
                String name = pageUri.getParamHaveURLDecoder("name");
                String isFirstAnswer = pageUri.getParamHaveURLDecoder("is_first_answer");
                boolean bIsFirstAnswer = Boolean.parseBoolean(isFirstAnswer);
                // Only the pk id is required here. The other values have already been read but are
                // discarded when this check fails.
                if (TextUtils.isEmpty(paramAnswerPkId)) {
                    ExpLog.e(TAG, "pkId is empty.");
                    return;
                }
                PkContainerConfig pkContainerConfig = new PkContainerConfig.Builder()
                        .setPkId(paramAnswerPkId)
                        .setName(ProtocolUtils.UriDecode(name))
                        .setFirstAnswer(bIsFirstAnswer)
                        .build();
                PkContainerActivity.launch(context, pkContainerConfig);
                break;
            // 跳转至PK挑战页
            case "pk_challenge":
                // Both a non-empty pk id and a positive numeric rival id are required.
                String challengePkId = pageUri.getParamHaveURLDecoder("pk_id");
                if (TextUtils.isEmpty(challengePkId)) {
                    ExpLog.e(TAG, "pkId is empty.");
                    return;
                }
                String rivalIdStr = pageUri.getParamHaveURLDecoder("rival_id");
                // Long.valueOf throws NumberFormatException for null or non-numeric input, which
                // leaves this at 0. For example, "abc" or a missing value gives 0 and "-5" gives
                // -5, and both are rejected below, while "42" launches the challenge.
                long myRivalId = 0;
                try {
                    myRivalId = Long.valueOf(rivalIdStr);
                } catch (NumberFormatException e) {
                    ExpLog.w(TAG,e.getMessage());
                }

                if (myRivalId <= 0) {
                    ExpLog.e(TAG, "rivalId is invalid.");
                    return;
                }
                PkContainerConfig pkChallengeConfig = new PkContainerConfig.Builder()
                        .setPkId(challengePkId)
                        .setRivalId(myRivalId)
                        .setPkChallenge(true)
                        .build();
                PkContainerActivity.launch(context, pkChallengeConfig);
                break;
            // 跳转至PK结果页
            case "pk_result":
                // The launch overload depends on whether an answer time is present. The time is
                // passed on as the raw string and is not parsed.
                String pkRecordId = pageUri.getParamHaveURLDecoder("pk_record_id");
                String answerTime = pageUri.getParamHaveURLDecoder("user_latest_answer_time");
                if (TextUtils.isEmpty(answerTime)) {
                    PkChallengeResultActivity.launch(context, pkRecordId);
                } else {
                    PkChallengeResultActivity.launch(context, pkRecordId, answerTime);
                }
                break;
            // 跳转至错题本列表
            case "wq_set":
                // Type and user id are passed on unchecked, and either one may be null.
                String paramWqSetType = pageUri.getParamHaveURLDecoder("type");
                String paramWqUserId = pageUri.getParamHaveURLDecoder("user_id");
                WqSetActivity.launch(context, paramWqSetType, paramWqUserId);
                break;
            //跳转到线上考试错题
            case "wq_online_exam_list":
                // Builds a single tag filter of type online_exam whose value is the exam id, and
                // passes null for the arguments this entry does not use.
                String title = pageUri.getParamHaveURLDecoder("exam_name");
                String onlineExamId = pageUri.getParamHaveURLDecoder("online_exam_id");
                TagParam tagParam = new TagParam();
                tagParam.setType("online_exam");
                tagParam.setValue(onlineExamId);
                ArrayList<TagParam> tagParams = new ArrayList<>();
                tagParams.add(tagParam);
                WqListActivity.launch(context, title, null, null, Component.ONLINE_EXAM, tagParams, null);
                break;
            // 跳转至定期考试备考页面
            case "exam_prepare":
                // The periodic exam id is the only required parameter.
                String periodicExamId = pageUri.getParamHaveURLDecoder("periodic_exam_id");
                if (TextUtils.isEmpty(periodicExamId)) {
                    ExpLog.e(TAG, "periodExamId is null.");
                    return;
                }
                PeriodPrepareActivity.launch(context, new PeriodPrepareConfig.Builder()
                                .setPeriodExamId(periodicExamId).build());
                break;
            // 跳转至定期考试结果页面
            case "exam_result":
                // Only the literal "true", in any case, enables the restart button.
                String periodResultSessionId = pageUri.getParamHaveURLDecoder("session_id");
                boolean showRestartBtn = Boolean.parseBoolean(pageUri.getParamHaveURLDecoder("show_restart_button"));
                // Stays null when the time is missing, and also when it is not a number, because
                // the caught exception only prints a trace. The result page is still opened in
                // both cases.
                Long periodUserLatestAnswerTime = null;
                try {
                    String userLatestAnswerTimeStr = pageUri.getParamHaveURLDecoder("user_latest_answer_time");
                    if (userLatestAnswerTimeStr != null) {
                        periodUserLatestAnswerTime = Long.parseLong(userLatestAnswerTimeStr);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The session id is checked only after the other parameters are parsed, but
                // nothing is launched when it is empty.
                if (TextUtils.isEmpty(periodResultSessionId)) {
                    ExpLog.e(TAG, "sessionId is null.");
                    return;
                }
                PeriodResultActivity.launch(
                        context,
                        new PeriodResultConfig.Builder()
                                .setSessionId(periodResultSessionId)
                                .setShowRestartBtn(showRestartBtn)
                                .setUserLatestAnswerTime(periodUserLatestAnswerTime)
                                .build());
                break;
            case "exam_score_result":
                // Follows the exam_result pattern without the restart flag: the time is optional
                // and becomes null when missing or malformed, and the session id is required.
                String gradingSessionId = pageUri.getParamHaveURLDecoder("session_id");
                Long gradingUserLatestAnswerTime = null;
                try {
                    String userLatestAnswerTimeStr = pageUri.getParamHaveURLDecoder("user_latest_answer_time");
                    if (userLatestAnswerTimeStr != null) {
                        gradingUserLatestAnswerTime = Long.parseLong(userLatestAnswerTimeStr);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(gradingSessionId)) {
                    ExpLog.e(TAG, "sessionId is null.");
                    return;
                }

                PeriodScoreActivity.launch(context, new PeriodScoreActivity.Config.Builder()
                                .setSessionId(gradingSessionId)
                                .setUserLatestAnswerTime(gradingUserLatestAnswerTime)
                                .build());
                break;
            // 跳转至线上考试页面
            case "online_exam":
                // The online exam id is passed on unchecked.
                String paramOnlineExamId = pageUri.getParamHaveURLDecoder("online_exam_id");
                OnlineSkipPrepareActivity.launch(context, paramOnlineExamId);
                break;
            // 跳转至线上考试结果页面
            case "online_exam_score_result":
                String onlineGradingSessionId = pageUri.getParamHaveURLDecoder("session_id");
                // An optional time parsed as in the other result cases, becoming null when missing
                // or malformed.
                Long onlineGradingUserLatestAnswerTime = null;
                try {
                    String userLatestAnswerTimeStr = pageUri.getParamHaveURLDecoder("user_latest_answer_time");
                    if (userLatestAnswerTimeStr != null) {
                        onlineGradingUserLatestAnswerTime = Long.parseLong(userLatestAnswerTimeStr);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Boolean.valueOf returns false for null or any text other than "true", so a
                // missing show_score hides the score. The fallback true applies only if reading a
                // parameter throws, and isAIMode then stays false.
                boolean isShowScore;
                boolean isAIMode = false;
                try {
                    isShowScore = Boolean.valueOf(pageUri.getParamHaveURLDecoder("show_score"));
                    isAIMode = Boolean.valueOf(pageUri.getParamHaveURLDecoder("is_ai_rst"));
                } catch (Exception e) {
                    isShowScore = true;
                }
                if (TextUtils.isEmpty(onlineGradingSessionId)) {
                    ExpLog.e(TAG, "sessionId is null.");
                    return;
                }

                OnlineScoreActivity.launch(context,new OnlineScoreActivity.Config.Builder()
                                .setSessionId(onlineGradingSessionId)
                                .setUserLatestAnswerTime(onlineGradingUserLatestAnswerTime)
                                .setAIMode(isAIMode)
                                .setShowScore(isShowScore)
                                .build());
                break;
            // 跳转至随堂考试页面
            case "offline_exam":
                // The offline exam id is passed on unchecked.
                String paramOfflineExamId = pageUri.getParamHaveURLDecoder("offline_exam_id");
                OfflinePrepareActivity.launch(context, (new OfflinePrepareConfig.Builder())
                                .setOfflineExamId(paramOfflineExamId)
                                .build());
                break;
            // 实战播放页面 -> 刷题
            case "exercise_course_brush":
                gotoExerciseCourseBrush(context, pageUri);
                break;
            // 实战播放页面 -> 考试
            case "exercise_course_response":
                gotoExerciseCourseResponse(context, pageUri);
                break;
            case "exercise_course_refer":
                gotoExerciseCourseReference(context, pageUri);
                break;
            case "exercise_course_analyse":
                gotoExerciseCourseAnalyse(context, pageUri);
                break;
            case "exercise_play":
                gotoExercisePlayer(context, pageUri);
                break;
            // 断点继续学习：标记可学会
            case "businesscourse_breakpoint_answer":
                // passed is true only for the literal "true". mark_can_do goes through
                // isMarkCando, which defaults to true.
                BreakPointExerciseContainerActivity.launch(context,
                        new BreakPointExerciseContainerConfig.Builder()
                                .setLastTimePassed(Boolean.parseBoolean(pageUri.getParamHaveURLDecoder("passed")))
                                .setIsMarkCando(isMarkCando(pageUri))
                                .build());
                break;
            // 素养评测 - 调用的形式
            case "evaluation":
                // A missing or non-numeric type leaves 0 and opens the memory mode. 1 opens
                // series, 2 or 3 opens the quick or exam container, and any other number opens
                // nothing.
                int type = 0;
                try {
                    String typeStr = pageUri.getParamHaveURLDecoder("type");
                    if (typeStr != null) {
                        type = Integer.parseInt(typeStr);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                switch (type) {
                    case 0:
                        gotoEvaModelMemory(context, pageUri);
                        break;
                    case 1:
                        gotoEvaModelSeries(context, pageUri);
                        break;
                    case 2:
                    case 3:
                        gotoEvaModelQuickOrExam(context, pageUri);
                        break;
                }
                break;
            // 素养评测页面统一收集到一个pageUri
            case "evaluation_analyse":
                gotoEvaluationAnalyse(context, pageUri);
                break;
            // 评价中心备考
            case "ability_prepare":
                // The ability exam id is required, and an empty value stops the launch.
                String paramAbilityExamId = pageUri.getParamHaveURLDecoder("ability_exam_id");
                if (TextUtils.isEmpty(paramAbilityExamId)) {
                    ExpLog.e(TAG, "periodExamId is null.");
                    return;
                }
                AbilityPrepareActivity.launch(context, new AbilityPrepareConfig.Builder()
                        .setAbilityExamId(paramAbilityExamId)
                        .build());
                break;
            // 评价中心考后
            case "ability_result":
                // Unlike exam_result, the session id is checked before the answer time is parsed.
                // The outcome is the same: no launch without a session, and a null time when it is
                // missing or malformed.
                String abilityResultSessionId = pageUri.getParamHaveURLDecoder("session_id");
                if (TextUtils.isEmpty(abilityResultSessionId)) {
                    ExpLog.e(TAG, "sessionId is null.");
                    return;
                }
                Long abilityUserLatestAnswerTime = null;
                try {
                    String userLatestAnswerTimeStr = pageUri.getParamHaveURLDecoder("user_latest_answer_time");
                    if (userLatestAnswerTimeStr != null) {
                        abilityUserLatestAnswerTime = Long.parseLong(userLatestAnswerTimeStr);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                AbilityResultActivity.launch(
                        context,
                        new AbilityResultConfig.Builder()
                                .setSessionId(abilityResultSessionId)
                                .setUserLatestAnswerTime(abilityUserLatestAnswerTime)
                                .build());
                break;
            // 评价中心-考试列表
            case "ability_record":
                // Takes no parameters.
                AbilityRecordActivity.launch(context);
                break;
            // 调查问卷考后结果页面
            case "questionnaire_result":
                // Both the session id and the questionnaire id are required. The name is optional
                // and may be null.
                String questionnaireResultSessionId = pageUri.getParamHaveURLDecoder("session_id");
                String questionnaireId = pageUri.getParamHaveURLDecoder("questionnaire_id");
                String questionnaireName = pageUri.getParamHaveURLDecoder("questionnaire_name");
                if (TextUtils.isEmpty(questionnaireResultSessionId)) {
                    ExpLog.e(TAG, "sessionId is null.");
                    return;
                }
                if (TextUtils.isEmpty(questionnaireId)) {
                    ExpLog.e(TAG, "questionnaireId is null.");
                    return;
                }
                QuestionnaireResultActivity.launch(context, new QuestionnaireResultConfig.Builder()
                                .setSessionId(questionnaireResultSessionId)
                                .setQuestionnaireId(questionnaireId)
                                .setQuestionnaireName(questionnaireName)
                                .build());
                break;
            case "questionnaire_prepare":
                // The questionnaire id is passed on unchecked.
                String questionnairePrepareId = pageUri.getParamHaveURLDecoder("questionnaire_id");
                QuestionnairePrepareActivity.launch(context, questionnairePrepareId);
                break;
            // 闯关答题页面
            case "barrier_answer":
                // result_cmp is decoded by the getter and again by UriDecode before it reaches the
                // container. The timer and the answer dispatcher are turned on.
                // compliance_quick_exam_answer below builds an identical config.
                StandardResponseContainerActivity.launch(context,
                        new StandardResponseContainerConfig
                                .Builder()
                                .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                                .setResultCmp(ProtocolUtils.UriDecode(pageUri.getParamHaveURLDecoder("result_cmp")))
                                .setTitleShowTimer(true)
                                .setOpenAnswerDispatcher(true)
                                .build());
                break;
            case "barrier_analyse":
                StandardAnalyseContainerActivity.launch(context,
                        new StandardAnalyseContainerConfig.Builder()
                                .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                                .build());
                break;
            case "compliance_quick_exam_answer":
                StandardResponseContainerActivity.launch(context,
                        new StandardResponseContainerConfig
                                .Builder()
                                .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                                .setResultCmp(ProtocolUtils.UriDecode(pageUri.getParamHaveURLDecoder("result_cmp")))
                                .setTitleShowTimer(true)
                                .setOpenAnswerDispatcher(true)
                                .build());
                break;
            case "compliance_series_answer":
                // A model of 1 opens the practice brush container, and any other value opens the
                // response container with a timer. Both variants share the compliance submit and
                // exit event names, disabled paging, no auto page change, a next button,
                // submission without confirmation once all answers are done, a hidden floating
                // button and the same exit dialog text.
                int model = SdpCmpParamUtils.getIntParam(pageUri, "model");
                if (model == 1){
                    //显示在练
                    StandardBrushContainerActivity.launch(context,
                            new StandardBrushContainerConfig
                                    .Builder()
                                    .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                                    .setSubmitPaperSuccessSdpEvent("compliance_submit_paper_success")
                                    .setExitSdpEvent("compliance_exit")
                                    .setDismissAnswerCard(true)
                                    .setIsCanAutoChangePage(false)
                                    .setIsShowNextBtn(true)
                                    .setPagingEnable(false)
                                    .setIsAllDoneSubmitNoConfirm(true)
                                    .setShowFloatingBtn(false)
                                    .setExitDialogContent(context.getString(R.string.ele_exp_core_exit_content))
                                    .build());
                }else {
                    //显示刷题考试
                    StandardResponseContainerActivity.launch(context,
                            new StandardResponseContainerConfig
                                    .Builder()
                                    .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                                    .setSubmitPaperSuccessSdpEvent("compliance_submit_paper_success")
                                    .setExitSdpEvent("compliance_exit")
                                    .setFloatBtnConfig(new ExpFloatBtnConfig.Builder().setDismissAnswerCard(true).build())
                                    .setDismissAnswerCard(true)
                                    .setTitleShowTimer(true)
                                    .setIsCanAutoChangePage(false)
                                    .setIsShowNextBtn(true)
                                    .setPagingEnable(false)
                                    .setIsAllDoneSubmitNoConfirm(true)
                                    .setShowFloatingBtn(false)
                                    .setExitDialogContent(context.getString(R.string.ele_exp_core_exit_content))
                                    .build());
                }

                break;
            case "compliance_sequence_exercise_answer":
                // A brush container with only the session id and a double-decoded result_cmp,
                // using the builder defaults for everything else.
                StandardBrushContainerActivity.launch(context,
                        new StandardBrushContainerConfig
                                .Builder()
                                .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                                .setResultCmp(ProtocolUtils.UriDecode(pageUri.getParamHaveURLDecoder("result_cmp")))
                                .build());
                break;
            case "assist_example":
                // The position is read as an int through SdpCmpParamUtils and passed to the assist
                // screen as is.
                int assistPosition = SdpCmpParamUtils.getIntParam(pageUri, "position");
                ExampleAssistActivity.start(context, assistPosition);
                break;

            default:
                // An unknown page name is only logged and nothing is launched.
                ExpLog.e(TAG, "pageName is no exit.");
                break;
        }
    }

    /**
     * Returns false only when mark_can_do equals "false" in any case. For example, "FALSE" gives
     * false, while null, "", "0" or "true" all give true.
     */
    private boolean isMarkCando(final PageUri pageUri) {
        String isMarkCando = pageUri.getParamHaveURLDecoder("mark_can_do");
        return !"false".equalsIgnoreCase(isMarkCando);
    }

    /**
     * Returns a wrapper naming an activity class for four sample page names, two of which share
     * the list container, and null for every other name. Unlike goPageDirect, it does not
     * null-check pageUri.
     */
    @Override
    public PageWrapper getPage(final Context context, final PageUri pageUri) {
        PageWrapper page = null;
        String pageName = pageUri.getPageName();
        if (pageName == null) {
            return null;
        }
        switch (pageName) {
            case "pk_list":
            case "periodic_exam_list":
                page = new PageWrapper(MainSampleListContainerActivity.class.getName());
                break;
            case "sample_wq_test":
                page = new PageWrapper(WqSampleTestActivity.class.getName());
                break;
            case "sample_main_test":
                page = new PageWrapper(MainSampleTestActivity.class.getName());
                break;
            default:
                break;
        }
        return page;
    }

    /**
     * Builds the result-page cmp URL that the brush container receives, carrying the session id,
     * the raw is_show_qa value and a re-encoded qa_param. The re-encoding is needed because the
     * getter returned decoded text, which would otherwise break the query string. StringBuilder
     * writes a missing value as the text null.
     */
    private void gotoExercisePlayer(Context context, PageUri pageUri) {
        String sessionId = pageUri.getParamHaveURLDecoder("session_id");
        String isShowQa = pageUri.getParamHaveURLDecoder("is_show_qa");
        String qaParamStr = pageUri.getParamHaveURLDecoder("qa_param");
        String resultCmp = new StringBuilder()
                .append("cmp://com.nd.sdp.component.elearning-businesscourse/result")
                .append("?session_id=").append(sessionId)
                .append("&is_show_qa=").append(isShowQa)
                .append("&qa_param=").append(ProtocolUtils.UriEncode(qaParamStr))
                .toString();
        // QA parameters are parsed from JSON into a map only when QA is shown and qa_param is
        // non-empty. Otherwise the float config carries none, for example when is_show_qa=true but
        // no qa_param is given.
        boolean flag = Boolean.valueOf(isShowQa);
        ExpFloatBtnConfig.Builder builder = new ExpFloatBtnConfig.Builder()
                .setShowQa(flag);
        if (flag && !TextUtils.isEmpty(qaParamStr)) {
            Map<String, String> qaParams = ObjectMapperWrapperUtils.readValue(qaParamStr, Map.class);
            builder.setQaParam(qaParams);
        }

        // The session id is read again from the PageUri, and it is the same value placed into the
        // result URL. Paging is enabled while automatic page change is off.
        StandardBrushContainerActivity.launch(context,
                new StandardBrushContainerConfig
                        .Builder()
                        .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                        .setResultCmp(resultCmp)
                        .setIsMarkCando(isMarkCando(pageUri))
                        .setFloatBtnConfig(builder.build())
                        .setIsCanAutoChangePage(false)
                        .setPagingEnable(true)
                        .build());
    }

    /**
     * Follows the same pattern as gotoExercisePlayer, but points the result URL at the
     * exercise-course smart_result page and also forwards course_id there unencoded.
     */
    private void gotoExerciseCourseResponse(Context context, PageUri pageUri) {
        String sessionId = pageUri.getParamHaveURLDecoder("session_id");
        String isShowQa = pageUri.getParamHaveURLDecoder("is_show_qa");
        String qaParamStr = pageUri.getParamHaveURLDecoder("qa_param");
        String resultCmp = new StringBuilder()
                .append("cmp://com.nd.sdp.component.e-exercise-course/smart_result")
                .append("?session_id=").append(sessionId)
                .append("&course_id=")
                .append(pageUri.getParamHaveURLDecoder("course_id"))
                .append("&is_show_qa=").append(isShowQa)
                .append("&qa_param=").append(ProtocolUtils.UriEncode(qaParamStr))
                .toString();
        final boolean flag = Boolean.valueOf(isShowQa);
        ExpFloatBtnConfig.Builder builder = new ExpFloatBtnConfig.Builder()
                .setShowQa(flag);
        if (flag && !TextUtils.isEmpty(qaParamStr)) {
            Map<String, String> qaParams = ObjectMapperWrapperUtils.readValue(qaParamStr, Map.class);
            builder.setQaParam(qaParams);
        }
        // The config is built once so that the answer-card dismissal passed to the container
        // matches the value held inside the float config itself.
        ExpFloatBtnConfig config = builder.build();

        StandardResponseContainerActivity.launch(context,
                new StandardResponseContainerConfig
                        .Builder()
                        .setSessionId(sessionId)
                        .setResultCmp(resultCmp)
                        .setTitleShowTimer(true)
                        .setOpenAnswerDispatcher(true)
                        .setIsMarkCando(isMarkCando(pageUri))
                        .setFloatBtnConfig(config)
                        .setDismissAnswerCard(config.isDismissAnswerCard())
                        .build());
    }

    /**
     * Only the session id is forwarded.
     */
    private void gotoExerciseCourseReference(Context context, PageUri pageUri) {
        ExCourseReferContainerActivity.launch(context,
                new ExCourseReferContainerConfig.Builder()
                        .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                        .build());
    }

    /**
     * The mark button is always hidden in this analysis view, and QA follows is_show_qa.
     * course_id, tag_type and tag_value are passed through unchecked.
     */
    private void gotoExerciseCourseAnalyse(Context context, PageUri pageUri) {
        String isShowQa = pageUri.getParamHaveURLDecoder("is_show_qa");
        String qaParamStr = pageUri.getParamHaveURLDecoder("qa_param");
        boolean flag = Boolean.valueOf(isShowQa);
        ExpFloatBtnConfig.Builder builder = new ExpFloatBtnConfig.Builder()
                .setShowQa(flag)
                .setShowMark(false);
        if (flag && !TextUtils.isEmpty(qaParamStr)) {
            Map<String, String> qaParams = ObjectMapperWrapperUtils.readValue(qaParamStr, Map.class);
            builder.setQaParam(qaParams);
        }

        ExCourseAnalyseContainerActivity.launch(context,
                new ExCourseAnalyseContainerConfig.Builder()
                        .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                        .setCourseId(pageUri.getParamHaveURLDecoder("course_id"))
                        .setTagType(pageUri.getParamHaveURLDecoder("tag_type"))
                        .setTagValue(pageUri.getParamHaveURLDecoder("tag_value"))
                        .setFloatBtnConfig(builder.build())
                        .build());
    }

    /**
     * The same float-button setup as gotoExerciseCourseAnalyse, but it opens the standard analysis
     * container with only a session id.
     */
    private void gotoEvaluationAnalyse(Context context, PageUri pageUri) {
        String isShowQa = pageUri.getParamHaveURLDecoder("is_show_qa");
        String qaParamStr = pageUri.getParamHaveURLDecoder("qa_param");
        boolean flag = Boolean.valueOf(isShowQa);
        ExpFloatBtnConfig.Builder builder = new ExpFloatBtnConfig.Builder()
                .setShowQa(flag)
                .setShowMark(false);
        if (flag && !TextUtils.isEmpty(qaParamStr)) {
            Map<String, String> qaParams = ObjectMapperWrapperUtils.readValue(qaParamStr, Map.class);
            builder.setQaParam(qaParams);
        }
        StandardAnalyseContainerActivity.launch(context, new StandardAnalyseContainerConfig.Builder()
                .setSessionId(pageUri.getParamHaveURLDecoder("session_id"))
                .setFloatBtnConfig(builder.build())
                .build());
    }

    /**
     * This evaluation mode always dismisses the answer card through the float config. QA params
     * are attached only when QA is shown and qa_param is non-empty.
     */
    private void gotoEvaModelMemory(Context context, PageUri pageUri) {
        String sessionId = pageUri.getParamHaveURLDecoder("session_id");

        String isShowQa = pageUri.getParamHaveURLDecoder("is_show_qa");
        String qaParamStr = pageUri.getParamHaveURLDecoder("qa_param");
        boolean flag = Boolean.valueOf(isShowQa);
        ExpFloatBtnConfig.Builder builder = new ExpFloatBtnConfig.Builder()
                .setShowQa(flag)
                .setDismissAnswerCard(true);
        if (flag && !TextUtils.isEmpty(qaParamStr)) {
            Map<String, String> qaParams = ObjectMapperWrapperUtils.readValue(qaParamStr, Map.class);
            builder.setQaParam(qaParams);
        }

        EvaMemoryContainerActivity.launch(context, new EvaMemoryContainerConfig.Builder()
                .setSessionId(sessionId)
                .setFloatBtnConfig(builder.build())
                .build());
    }

    /**
     * The same setup as the memory mode, differing only in the container it launches.
     */
    private void gotoEvaModelSeries(Context context, PageUri pageUri) {
        String sessionId = pageUri.getParamHaveURLDecoder("session_id");

        String isShowQa = pageUri.getParamHaveURLDecoder("is_show_qa");
        String qaParamStr = pageUri.getParamHaveURLDecoder("qa_param");
        boolean flag = Boolean.valueOf(isShowQa);
        ExpFloatBtnConfig.Builder builder = new ExpFloatBtnConfig.Builder()
                .setShowQa(flag)
                .setDismissAnswerCard(true);

        if (flag && !TextUtils.isEmpty(qaParamStr)) {
            Map<String, String> qaParams = ObjectMapperWrapperUtils.readValue(qaParamStr, Map.class);
            builder.setQaParam(qaParams);
        }

        EvaSeriesContainerActivity.launch(context, new EvaSeriesContainerConfig.Builder()
                .setSessionId(sessionId)
                .setFloatBtnConfig(builder.build())
                .build());
    }

    /**
     * Pressing back submits the paper and the timer is shown. The answer-card setting mirrors
     * whatever the float config holds, since this builder never sets it.
     */
    private void gotoEvaModelQuickOrExam(Context context, PageUri pageUri) {

        String sessionId = pageUri.getParamHaveURLDecoder("session_id");
        String isShowQa = pageUri.getParamHaveURLDecoder("is_show_qa");
        String qaParamStr = pageUri.getParamHaveURLDecoder("qa_param");
        final boolean flag = Boolean.valueOf(isShowQa);
        ExpFloatBtnConfig.Builder builder = new ExpFloatBtnConfig.Builder()
                .setShowQa(flag);
        if (flag && !TextUtils.isEmpty(qaParamStr)) {
            Map<String, String> qaParams = ObjectMapperWrapperUtils.readValue(qaParamStr, Map.class);
            builder.setQaParam(qaParams);
        }
        ExpFloatBtnConfig config = builder.build();
        StandardResponseContainerActivity.launch(context,
                new StandardResponseContainerConfig.Builder()
                        .setSessionId(sessionId)
                        .setPressBackIsSubmit(true)
                        .setTitleShowTimer(true)
                        .setIsMarkCando(isMarkCando(pageUri))
                        .setFloatBtnConfig(config)
                        .setDismissAnswerCard(config.isDismissAnswerCard())
                        .build());
    }

    /**
     * The result URL carries course_id, tag_type and tag_value as read, while tag_name and
     * qa_param are re-encoded because they may contain reserved characters.
     */
    private void gotoExerciseCourseBrush(Context context, PageUri pageUri) {
        String sessionId = pageUri.getParamHaveURLDecoder("session_id");
        String isShowQa = pageUri.getParamHaveURLDecoder("is_show_qa");
        String qaParamStr = pageUri.getParamHaveURLDecoder("qa_param");
        String tagName  =pageUri.getParamHaveURLDecoder("tag_name");
        StringBuilder builder = new StringBuilder()
                .append("cmp://com.nd.sdp.component.e-exercise-course/result")
                .append("?session_id=").append(sessionId)
                .append("&course_id=").append(pageUri.getParamHaveURLDecoder("course_id"))
                .append("&tag_type=").append(pageUri.getParamHaveURLDecoder("tag_type"))
                .append("&tag_value=").append(pageUri.getParamHaveURLDecoder("tag_value"))
                .append("&tag_name=").append(ProtocolUtils.UriEncode(tagName))
                .append("&is_show_qa=").append(isShowQa)
                .append("&qa_param=").append(ProtocolUtils.UriEncode(qaParamStr));
        String resultCmp = builder.toString();

        // QA params are added on the same condition as in the other entries: QA is shown and
        // qa_param is non-empty.
        boolean flag = Boolean.valueOf(isShowQa);
        ExpFloatBtnConfig.Builder floatBtnBuilder = new ExpFloatBtnConfig.Builder()
                .setShowQa(flag);
        if (flag && !TextUtils.isEmpty(qaParamStr)) {
            Map<String, String> qaParams = ObjectMapperWrapperUtils.readValue(qaParamStr, Map.class);
            floatBtnBuilder.setQaParam(qaParams);
        }

        // Paging is enabled while automatic page change is off, as in gotoExercisePlayer.
        StandardBrushContainerActivity.launch(context,
                new StandardBrushContainerConfig
                        .Builder()
                        .setSessionId(sessionId)
                        .setResultCmp(resultCmp)
                        .setIsMarkCando(isMarkCando(pageUri))
                        .setFloatBtnConfig(floatBtnBuilder.build())
                        .setPagingEnable(true)
                        .setIsCanAutoChangePage(false)
                        .build());
    }
}
