/*
 * Shows the catalog head's figures for the user on one course. afterCreate reads the arguments,
 * hides the button container and registers for bus events. onReadyResume and the refresh event
 * both call remoteData, which asks the exercise service for the course-wide tag stat and writes
 * the accuracy and done counts. Subclasses read the three protected fields, which are set in
 * afterCreate.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.model.UserCourseTagStat;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.functions.Action1;

/**
 * The head of a course's catalog page: the user's accuracy and how many of the course's questions
 * were done; read again each time the page is in front or the head is told to refresh.
 */
public class ExerciseTopWithoutBtnFragment extends BaseFragment {

    protected String mCourseId;
    protected boolean mCanStartExercise;
    protected String mUnLearnTip;
    private TextView mTvAccuracy;
    private TextView mTvHasDone;

    public static ExerciseTopWithoutBtnFragment newInstance(String courseId, boolean canStartExercise, String unLearnTip) {
        ExerciseTopWithoutBtnFragment fragment = new ExerciseTopWithoutBtnFragment();
        fragment.setArguments(arguments(courseId, canStartExercise, unLearnTip));
        return fragment;
    }

    /**
     * Shared with ExerciseTopFragment, so both use the same keys that afterCreate reads back.
     */
    static Bundle arguments(String courseId, boolean canStartExercise, String unLearnTip) {
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        bundle.putBoolean("can_start_exercise", canStartExercise);
        bundle.putString("unlearn_tip", unLearnTip);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_top;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mCourseId = getArguments().getString("course_id");
        mCanStartExercise = getArguments().getBoolean("can_start_exercise");
        mUnLearnTip = getArguments().getString("unlearn_tip");
        mTvAccuracy = (TextView) findViewById(R.id.tv_accuracy);
        mTvHasDone = (TextView) findViewById(R.id.tv_has_done);
        findViewById(R.id.fl_smart_btn).setVisibility(View.GONE);
        // This registration is undone in onDestroy; in between, refresh events reach this
        // fragment.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        remoteData();
    }

    @ReceiveEvents(name = "com.nd.ele.exercise.RefreshTopView")
    private void refresh(MapScriptable data) {
        // Only a refresh naming this fragment's course reloads, so a head showing another course
        // ignores it.
        if (data != null && mCourseId.equals(data.get("course_id"))) {
            remoteData();
        }
    }

    private void remoteData() {
        // Without a login there is no user id to ask for, so the figures are left as they were.
        if (!UCManagerUtil.isUserLogin()) {
            return;
        }
        // Tag type "course" with the course id as tag value asks for the whole course; the user id
        // must parse as a long.
        ServiceManager.INSTANCE.getApiClient()
                .getUserCourseTagStat(Long.parseLong(UCManagerUtil.getUserId()), mCourseId, "course", mCourseId)
                .compose(this.<UserCourseTagStat>applyIoSchedulers())
                .subscribe(new Action1<UserCourseTagStat>() {
                    @Override
                    public void call(UserCourseTagStat stat) {
                        // Accuracy is right answers over all the course's questions, not over the
                        // done ones: 40 questions with 10 right shows 25%, and a course with no
                        // questions shows 0%.
                        int accuracy = stat.getQuestionCount() == 0 ? 0
                                : stat.getRightQuestionCount() * 100 / stat.getQuestionCount();
                        mTvAccuracy.setText(getString(R.string.ele_exercise_accuracy) + accuracy + "%");
                        mTvHasDone.setText(String.format(getString(R.string.ele_exercise_exercise_total_done),
                                String.valueOf(stat.getQuestionCount()), String.valueOf(stat.getDoneQuestionCount())));
                    }
                }, new Action1<Throwable>() {
                    // The empty handler means a failed read leaves the old figures and shows no
                    // toast; without an error handler, RxJava would raise an
                    // OnErrorNotImplementedException.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
