/*
 * The fragment drives a smart-exercise button for one course. It first fetches how many questions
 * the user has for that course, then creates an exercise session and opens the exercise screen.
 * afterCreate loads the count silently. A click then either runs a load that chains into session
 * creation, reports that there are no questions, or creates the session straight away.
 * mTotalQuestion is the shared state between these paths, and an event for the same course updates
 * the start permission and tip and reloads the count.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.ele.exercise.model.UserCourseTagStat;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.utils.ExerciseAnalyticsUtil;
import com.nd.ele.exercise.utils.ExerciseLoginValidateUtil;
import com.nd.ele.exercise.utils.ParamConvertUtil;
import com.nd.ele.exercise.utils.StartExerciseUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SmartExerciseBtnFragment extends BaseFragment {

    private RelativeLayout btnSmartExercise;
    private RelativeLayout mRlLoading;

    private String mCourseId;
    private boolean mCanStartExercise;
    private String mUnLearnTip;

    /**
     * Time in milliseconds of the last remoteData call that passed the throttle; it starts at 0,
     * so the first call always passes.
     */
    private long mLeastTime;

    /**
     * -1 means no count has been loaded yet; any other value is the question count from the last
     * successful load.
     */
    private int mTotalQuestion = -1;
    private boolean mIsShowQa;
    private String mQaParams;

    /**
     * qaParams is stored with putSerializable and read back with getString in initData, which
     * works because the stored value is a String.
     */
    public static SmartExerciseBtnFragment newInstance(String courseId, boolean canStartExercise, String unLearnTip, boolean isShowQa, String qaParams) {
        SmartExerciseBtnFragment fragment = new SmartExerciseBtnFragment();
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        bundle.putBoolean("can_start_exercise", canStartExercise);
        bundle.putString("unlearn_tip", unLearnTip);
        bundle.putBoolean("is_show_qa", isShowQa);
        bundle.putSerializable("qa_param", qaParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must run before remoteData, which needs mCourseId, and initView before
        // bindListeners, which sets a listener on btnSmartExercise.
        initData();
        initView();
        bindListeners();
        // Loads the count without creating a session, so failures and a zero count show no message
        // here.
        remoteData(false);

        // Registers refresh as an event receiver; onDestroy removes it.
        EventBus.registerAnnotatedReceiver(this);
    }

    private void initData() {
        Bundle bundle = getArguments();
        mCourseId = bundle.getString("course_id");
        mCanStartExercise = bundle.getBoolean("can_start_exercise");
        mUnLearnTip = bundle.getString("unlearn_tip");
        mIsShowQa = bundle.getBoolean("is_show_qa");
        mQaParams = bundle.getString("qa_param");
    }
    private void initView() {
        btnSmartExercise = (RelativeLayout) findViewById(R.id.rl_exercise_btn);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
    }

    private void bindListeners() {
        btnSmartExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ExerciseAnalyticsUtil.inteligentexeClick(mCourseId);

                // With no count yet, the click disables the button and loads the count, and the
                // load goes on to create the session if the count is positive. A known count of 0
                // or less only shows a message, and a positive count creates the session directly.
                if(mTotalQuestion == -1) {
                    btnSmartExercise.setEnabled(false);
                    remoteData(true);
                } else if (mTotalQuestion <= 0) {
                    showMessage(R.string.ele_exercise_exercise_count_zero);
                } else {
                    createSession();
                }
            }
        });
    }

    private void remoteData(final boolean isCreateSession) {
        //防止快速点击
        long nowTime = System.currentTimeMillis();
        // Calls within 1000 ms of the last accepted call are dropped. This also swallows a click
        // that comes within a second of the initial load from afterCreate; the button is enabled
        // again so a later click can get through.
        if (nowTime - mLeastTime <= 1000) {
            if (isCreateSession) {
                btnSmartExercise.setEnabled(true);
            }
            return;
        }
        mLeastTime = nowTime;
        if (TextUtils.isEmpty(mCourseId)) {
            return;
        }

        // Without a login, a click-driven call shows the login dialog and re-enables the button,
        // while a silent load just stops.
        if(!UCManagerUtil.isUserLogin()) {
            if(isCreateSession) {
                ExerciseLoginValidateUtil.showLoginDialog(getFragmentManager());
                btnSmartExercise.setEnabled(true);
            }
            return;
        } else {
            if(isCreateSession) {
                btnSmartExercise.setEnabled(false);
            }
        }

        final Context context = getActivity();
        if (context == null) {
            return;
        }

        mRlLoading.setVisibility(View.VISIBLE);

        // The user id string is parsed to a long, and the course id is sent twice alongside the
        // "course" type. Results are delivered on the main thread so the handlers can touch views.
        ServiceManager.INSTANCE.getApiClient()
                .getUserCourseTagStat(Long.parseLong(UCManagerUtil.getUserId()), mCourseId, "course", mCourseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserCourseTagStat>() {
                    @Override
                    public void call(UserCourseTagStat userCourseTagStat) {
                        mRlLoading.setVisibility(View.GONE);
                        // The count is stored even for a silent load, so a later click skips the
                        // load and goes straight to createSession.
                        mTotalQuestion = userCourseTagStat.getQuestionCount();
                        // On a zero count the button is enabled again after a click-driven load, but
                        // the count is no longer -1, so there is no automatic retry.
                        if(isCreateSession) {
                            btnSmartExercise.setEnabled(true);
                            if (mTotalQuestion > 0) {
                                createSession();
                            }else {
                                showMessage(R.string.ele_exercise_exercise_count_zero);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // mTotalQuestion keeps its previous value on failure, so if it is still -1
                        // the next click tries the load again.
                        mRlLoading.setVisibility(View.GONE);
                        if(isCreateSession) {
                            showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                            btnSmartExercise.setEnabled(true);
                        }

                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_smart_exercise_btn;
    }

    /**
     * Runs the checks in order: activity, login, course id, then start permission. Only after all
     * pass does it disable the button and send the request.
     */
    private void createSession() {
        final Context context = getActivity();
        if(context == null) {
            return;
        }

        if(!UCManagerUtil.isUserLogin()) {
            ExerciseLoginValidateUtil.showLoginDialog(getFragmentManager());
            return;
        }
        if(mCourseId == null) {
            return;
        }
        // When the course may not be started yet, the tip is shown if there is one and no session
        // is requested.
        if(!mCanStartExercise) {
            if (!TextUtils.isEmpty(mUnLearnTip)) {
                showMessage(mUnLearnTip);
            }
            return;
        }

        btnSmartExercise.setEnabled(false);

        ServiceManager.INSTANCE.getApiClient()
                .createSession(ParamConvertUtil.getSmartExerciseParam(mCourseId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExerciseSession>() {
                    @Override
                    public void call(ExerciseSession exerciseSession) {
                        btnSmartExercise.setEnabled(true);
                        // Jump type 0 opens the session just created; mIsShowQa is passed as the
                        // string "true" or "false".
                        JumpExerciseParam param = new JumpExerciseParam.Builder()
                                .setJumpType(0)
                                .setSessionId(exerciseSession.getSessionId())
                                .setCourseId(mCourseId)
                                .setIsShowQa(String.valueOf(mIsShowQa))
                                .setQaParams(mQaParams)
                                .build();
                        StartExerciseUtil.startExercise(context, param);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        btnSmartExercise.setEnabled(true);
                        showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                    }
                });

    }

    /**
     * Handles refresh events that update whether the exercise may start and the tip to show, then
     * reloads the count.
     */
    @ReceiveEvents(name = "com.nd.ele.exercise.RefreshTopView")
    private void refresh(MapScriptable data) {
        String courseId = (String) data.get("course_id");
        // Events for other courses are ignored; a missing course_id compares unequal and is
        // ignored too.
        if (mCourseId.equals(courseId)) {
            mCanStartExercise = (Boolean) data.get("can_start_exercise");
            mUnLearnTip = (String) data.get("unlearn_tip");
            // This reload goes through the 1000 ms throttle, so a refresh within a second of
            // another accepted load is dropped.
            remoteData(false);

        }
    }
}
