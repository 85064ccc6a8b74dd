/*
 * Shows the outcome of a finished exercise session and lets the user train again, move to the next
 * tag, or view the analysis. afterCreate reads a RequestResultParam from the activity intent,
 * binds the views, and wraps the scroll view in a state manager. It then starts two loads: the
 * result from the gateway and the exercise setting from cache. The loaded exerciseResult,
 * nextCourseTag and exerciseSetting fields feed the button handlers, which create a new session
 * through the API client and open the exercise screen. getQaParam rewrites the qa JSON so that its
 * target name and biz param point at the chosen tag.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.cache.ExerciseSettingCache;
import com.nd.ele.exercise.model.BizParam;
import com.nd.ele.exercise.model.CourseTag;
import com.nd.ele.exercise.model.ExerciseResult;
import com.nd.ele.exercise.model.ExerciseResultWrapper;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.ExerciseSetting;
import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.ele.exercise.model.RequestResultParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.service.protocol.ErrorEntry;
import com.nd.ele.exercise.utils.ExerciseAnalyticsUtil;
import com.nd.ele.exercise.utils.ExerciseMapUtil;
import com.nd.ele.exercise.utils.ObjectMapperWrapperUtils;
import com.nd.ele.exercise.utils.ParamConvertUtil;
import com.nd.ele.exercise.utils.StartExerciseUtil;
import com.nd.hy.ele.common.widget.CommonConfirmDialogFragment;
import com.nd.hy.ele.common.widget.util.ErrorHandlerUtil;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class ExerciseResultFragment extends BaseFragment {

    private ImageView ivBack;
    private ScrollView scrollView;
    private TextView tvDoneAccuracy; // 已做多少、正确率
    private Button btnRestart; // 重新训练
    private Button btnLearnNext; // 学习下一个
    private RelativeLayout rlNext;
    private TextView tvNext; // 接下来学习
    private TextView tvAnalyse; // 查看分析
    private ProgressBar pbLoading;
    /**
     * Read once from the "request_result_param" intent extra; every request and click handler
     * dereferences it, so the extra must be present.
     */
    private RequestResultParam resultParam;
    private StateViewManager mManager;
    /**
     * Set only in the success callback of remoteData; the restart and analyse handlers read its
     * total question count and session id.
     */
    private ExerciseResult exerciseResult;
    /**
     * Null when the server reports no following tag, in which case the next button and row are
     * hidden and its click handler cannot run.
     */
    private CourseTag nextCourseTag;

    /**
     * Filled from the cache on an IO thread, so it can still be null when a session is created;
     * createSession substitutes a default instance in that case.
     */
    private ExerciseSetting exerciseSetting;

    public static ExerciseResultFragment newInstance() {
        return new ExerciseResultFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: the views must exist before the state manager wraps scrollView, and
        // mManager must exist before remoteData's callbacks call showContent or the error handler.
        restoreData();
        findViews();
        initStateManager();
        bindListeners();

        remoteData();
        getExerciseSetting();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_exercise_result;
    }

    private void restoreData() {
        resultParam = (RequestResultParam) getActivity().getIntent().getSerializableExtra("request_result_param");
    }

    private void findViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        tvDoneAccuracy = (TextView) findViewById(R.id.tv_done_accuracy);
        btnRestart = (Button) findViewById(R.id.btn_restart);
        btnLearnNext = (Button) findViewById(R.id.btn_learn_next);
        rlNext = (RelativeLayout) findViewById(R.id.rl_next);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvAnalyse = (TextView) findViewById(R.id.tv_analyse);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    private void initStateManager() {
        // On retry the loading view is shown again and the whole result request is repeated.
        mManager = StateViewManager.with(scrollView).retry(new RetryListener() {
            @Override
            public void onRetry() {
                mManager.showLoading();
                remoteData();
            }
        }).loadFail(R.layout.ele_exercise_load_failed).loading(R.layout.ele_exercise_loading).build();

        // Keeps the loading view over the content until remoteData reports success or failure.
        mManager.showLoading();

    }

    private void bindListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeat taps while the session request runs; resetBtnState
                // re-enables it in both callbacks.
                btnRestart.setEnabled(false);

                ExerciseAnalyticsUtil.retrainingClick(resultParam.getCourseId(),
                        "exercise");

                // Retraining reuses the same tag and asks for as many questions as the finished
                // session had in total.
                createSession(resultParam.getCourseId(), resultParam.getTagType(), resultParam
                        .getTagValue(), resultParam.getTagName(), exerciseResult.getTotalQuestion());
            }
        });

        btnLearnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLearnNext.setEnabled(false);

                if (ExerciseMapUtil.isCatalogue(nextCourseTag.getTagType())) {
                    ExerciseAnalyticsUtil.nextcharpterClick(resultParam.getCourseId());
                } else {
                    ExerciseAnalyticsUtil.nextknowlClick(resultParam.getCourseId());
                }

                // Moving on to the next tag always requests a fixed count of 10 questions.
                createSession(resultParam.getCourseId(), nextCourseTag.getTagType(), nextCourseTag
                        .getTagValue(), nextCourseTag.getTagName(), 10);
            }
        });

        tvAnalyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseAnalyticsUtil.viewanalysisClick(resultParam.getCourseId(),
                        "exercise");
                String qaParam = getQaParam(resultParam.getTagType(),
                        resultParam.getTagValue(), resultParam.getTagName());

                // Jump type 3 reopens the finished session by its id to show the analysis, with
                // the qa params rewritten for the current tag.
                StartExerciseUtil.startExercise(getActivity(), new JumpExerciseParam.Builder()
                        .setJumpType(3)
                        .setSessionId(exerciseResult.getSessionId())
                        .setCourseId(resultParam.getCourseId())
                        .setTagType(resultParam.getTagType())
                        .setTagValue(resultParam.getTagValue())
                        .setIsShowQa(resultParam.getIsShowQa())
                        .setQaParams(qaParam)
                        .build());
            }
        });
    }

    private void remoteData() {
        // getLatestTime is parsed with Long.parseLong before the request is built, so a
        // non-numeric value throws there rather than reaching the error callback.
        ServiceManager.INSTANCE.getGatewayClient().getExerciseResult(resultParam.getSessionId(),
                Long.parseLong(resultParam.getLatestTime()), resultParam.getCourseId(),
                resultParam.getTagType(), resultParam.getTagValue())
                .compose(this.<ExerciseResultWrapper>applyIoSchedulers()).subscribe(new Action1
                        <ExerciseResultWrapper>() {
                    @Override
                    public void call(ExerciseResultWrapper exerciseResultWrapper) {
                        exerciseResult = exerciseResultWrapper.getExerciseResult();

                        int accuracy;
                        // Zero total questions gives 0 percent instead of dividing by zero.
                        if (exerciseResult.getTotalQuestion() == 0) {
                            accuracy = 0;
                        } else {
                            // Integer division truncates: 7 correct of 9 total gives 700 / 9 = 77
                            // percent.
                            accuracy = exerciseResult.getCorrectQuestion() * 100
                                    / exerciseResult.getTotalQuestion();
                        }

                        int doneCount = exerciseResult.getDoneQuestion();
                        // The shown done count is raised to the correct count if it is lower, e.g.
                        // 3 done with 5 correct displays 5.
                        if (doneCount < exerciseResult.getCorrectQuestion()) {
                            doneCount = exerciseResult.getCorrectQuestion();
                        }

                        tvDoneAccuracy.setText(getExerciseCountString(
                                String.valueOf(doneCount), accuracy));
                        nextCourseTag = exerciseResultWrapper.getNextCourseTag();
                        if (nextCourseTag == null) {
                            btnLearnNext.setVisibility(View.GONE);
                            rlNext.setVisibility(View.GONE);
                        } else {
                            // Button label and "next" text are both chosen by tag type, with the
                            // tag name filled into the format string.
                            btnLearnNext.setText(ExerciseMapUtil.getNextBtnStr(nextCourseTag
                                    .getTagType()));
                            tvNext.setText(String.format(
                                    getString(ExerciseMapUtil.getNextStr(nextCourseTag.getTagType
                                            ())), nextCourseTag.getTagName()));
                        }

                        // Content is revealed only after all views are filled, so the buttons
                        // never show stale values.
                        mManager.showContent();

                        // Runs after the content is shown so the tip dialog appears over the
                        // loaded result.
                        checkWrongCollectionDialog(exerciseResult);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error handler switches the state manager to its failure or retry
                        // view.
                        ErrorHandlerUtil.handlerErrorView(throwable, mManager);
                    }
                });
    }

    private void checkWrongCollectionDialog(ExerciseResult exerciseResult) {
        // Shows the wrong-question tip only when some answers were wrong and the helper reports
        // this as the first wrong-question case for this context.
        if (exerciseResult != null && !exerciseResult.isAllCorrect() && WrongSetTipDialogFragment
                .isFirstWrongQuestion(getContext())) {
            WrongSetTipDialogFragment.showDialog(getChildFragmentManager());
        }
    }

    private void getExerciseSetting() {

        // defer postpones the cache read until subscription, so it runs on the IO scheduler; the
        // emitted value and any error are ignored, and only the field assignment matters.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                exerciseSetting = ExerciseSettingCache.getCache();
                return Observable.just(true);
            }
        }).compose(this.<Boolean>applyIoSchedulers()).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean aBoolean) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    private SpannableString getExerciseCountString(String done, int accuracy) {
        // The done count is formatted into the resource string together with the integer accuracy.
        String countText = String.format(getString(R.string.ele_exercise_exercise_done_accuracy),
                done, accuracy);
        SpannableString spannableString = new SpannableString(countText);
        // The span covers the first done.length() characters, e.g. "12" colors two characters, so
        // the count is expected at the start of the formatted text.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                .ele_exercise_yellow_common)), 0, done.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE); // 数字
        return spannableString;
    }

    private void createSession(String courseId, final String tagType, final String tagValue, final
    String tagName, int questionCount) {
        // Only the small progress bar is shown; the state manager keeps the result content visible
        // during the request.
        showLoading();

        if (exerciseSetting == null) {
            exerciseSetting = new ExerciseSetting();
        }

        // The session is built from the tag, the question count and the current setting; both
        // callbacks re-enable the buttons and hide the progress bar.
        ServiceManager.INSTANCE.getApiClient().createSession(ParamConvertUtil.getExerciseParam
                (courseId, tagType, tagValue, questionCount, exerciseSetting)).compose(this
                .<ExerciseSession>applyIoSchedulers()).subscribe(new Action1<ExerciseSession>() {
            @Override
            public void call(ExerciseSession exerciseSession) {
                hideLoading();
                resetBtnState();
                startExercise(exerciseSession.getSessionId(), tagType, tagValue, tagName);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                resetBtnState();
                hideLoading();
                // An ErrorEntry is treated as "this tag has no exercises" and asks the user via a
                // dialog; any other failure only shows a retry message.
                if (throwable == null || !(throwable instanceof ErrorEntry)) {
                    showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                } else {
                    showConfirmDialog(tagName);
                }
            }
        });
    }

    private void showConfirmDialog(String tagName) {
        // The message names the tag; cancel just dismisses, while confirm finishes the hosting
        // activity.
        new CommonConfirmDialogFragment.Builder(getFragmentManager()).setMessage(
                String.format(getString(R.string.ele_exercise_exercise_no_exercise),
                        tagName)).setNegativeButton(R.string
                .ele_exercise_exercise_cancel, new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setPositiveButton(R.string.ele_exercise_exercise_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }).build().show();
    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * Called from both session callbacks so a failed request never leaves the buttons disabled.
     */
    private void resetBtnState() {
        btnRestart.setEnabled(true);
        btnLearnNext.setEnabled(true);
    }

    // 进入做题页面
    private void startExercise(String sessionId, String tagType, String tagValue, String tagName) {

        // 模式 0 对应跳转类型 1，其余对应 2
        int jumpType = (exerciseSetting.getExerciseMode() == 0) ? 1 : 2;

        // 获取qa参数
        String qaParam = getQaParam(tagType, tagValue, tagName);

        // Jump type follows the exercise mode, and qa params are rebuilt for the new tag before
        // launch.
        StartExerciseUtil.startExercise(getActivity(), new JumpExerciseParam.Builder()
                .setJumpType(jumpType)
                .setSessionId(sessionId)
                .setCourseId(resultParam.getCourseId())
                .setTagType(tagType)
                .setTagValue(tagValue)
                .setTagName(tagName)
                .setIsShowQa(resultParam.getIsShowQa())
                .setQaParams(qaParam)
                .build());
        // The result screen is finished after launching so it does not stay under the new exercise
        // in the back stack.
        getActivity().finish();
    }

    /**
     * Returns the stored qa JSON unchanged when it is empty or cannot be parsed into a map;
     * otherwise it returns a rewritten JSON string.
     */
    private String getQaParam(String tagType, String tagValue, String tagName) {
        String qaParam = resultParam.getQaParam();

        if (!TextUtils.isEmpty(qaParam)) {
            Map<String, String> jsonToMap = ObjectMapperWrapperUtils.readValue(qaParam, HashMap
                    .class);
            if (jsonToMap != null) {
                String targetName = jsonToMap.get("target_name");

                if (!TextUtils.isEmpty(targetName)) {
                    // Cuts off any tag already appended by an earlier call, e.g. "Module > Old
                    // tag" becomes "Module" before the new tag name is added.
                    int index = targetName.indexOf(" > ");
                    if (index != -1) {
                        // 获取上次加入知识点前的模块名
                        targetName = targetName.substring(0, index);
                    }
                }

                // With tagName "New" the example above yields "Module > New", so repeated calls
                // never chain more than one tag onto the module name.
                jsonToMap.put("target_name", targetName + " > " + tagName);

                BizParam param = null;

                String bizParam = jsonToMap.get("biz_param");
                // An existing nested biz_param JSON is parsed and updated; otherwise an empty
                // BizParam is built.
                if (!TextUtils.isEmpty(bizParam)) {
                    param = ObjectMapperWrapperUtils.readValue(bizParam, BizParam.class);
                } else {
                    param = new BizParam.Builder().build();
                }

                // Only knowledge point and catalogue tags set the catalogue type and id; any other
                // tag type leaves the parsed param as it was.
                switch (tagType) {
                    case "knowledge_points":
                        param.setCataType(BizParam.CATA_TYPE_KNOWLEDGE);
                        param.setCataId(tagValue);
                        break;
                    case "catalogue":
                        param.setCataType(BizParam.CATA_TYPE_CATALOG);
                        param.setCataId(tagValue);
                        break;
                    default:
                        break;
                }

                // biz_param is stored back as a nested JSON string inside the outer map, not as a
                // JSON object.
                jsonToMap.put("biz_param", ObjectMapperWrapperUtils.writeValueAsString(param));

                qaParam = ObjectMapperWrapperUtils.writeValueAsString(jsonToMap);
            }
        }
        return qaParam;
    }

}
