/*
 * Shows one tag's title and a start button; pressing it asks the exercise service for a new
 * session and opens the exam player on it. The caller passes a StartExerciseParam through
 * startActivity, and afterCreate reads it back. createSession takes the cached exercise settings,
 * or defaults when none are cached, and uses them both to build the request and to choose how
 * answers are shown. The call runs on the io scheduler and its result comes back on the main
 * thread. On success this screen closes; on failure the button is enabled again for a retry.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.exercise.cache.ExerciseSettingCache;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.ExerciseSetting;
import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.service.protocol.ErrorEntry;
import com.nd.ele.exercise.utils.ParamConvertUtil;
import com.nd.ele.exercise.utils.StartExerciseUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Starts the exercise of one tag (a catalog node or a knowledge point; page "tag"): its name and
 * a start button; the exercise service makes a session of the tag's questions in the user's
 * settings, and the exam player opens it (all answers at the end, or each at once).
 */
public class StartExerciseActivity extends BaseEleCompatActivity {

    /**
     * Intent extra key; startActivity writes it and afterCreate reads it, so the two must match.
     */
    private static final String EXTRA_PARAM = "start_exercise_param";
    /**
     * Each session is requested with this many questions.
     */
    private static final int QUESTION_COUNT = 10;

    private StartExerciseParam mParam;
    private Button mBtnStart;
    private ProgressBar mPbLoading;

    public static void startActivity(Context context, StartExerciseParam param) {
        Intent intent = new Intent(context, StartExerciseActivity.class);
        // NEW_TASK lets a context that is not an activity, such as an application context, start
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PARAM, param);
        context.startActivity(intent);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ele_exercise_activity_start_exercise);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The extra must be present, since its title is read on the next line and its fields are
        // read again when a session is created.
        mParam = (StartExerciseParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        ((TextView) findViewById(R.id.tv_title)).setText(mParam.getTitle());
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mBtnStart = (Button) findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSession();
            }
        });
    }

    private void createSession() {
        ExerciseSetting cached = ExerciseSettingCache.getCache();
        // The same setting object is captured for the success callback, so the jump type always
        // matches the setting the session was created with.
        final ExerciseSetting setting = cached == null ? new ExerciseSetting() : cached;
        // The button stays disabled while a request is in flight, so repeated taps cannot create
        // duplicate sessions.
        mBtnStart.setEnabled(false);
        mPbLoading.setVisibility(View.VISIBLE);
        ServiceManager.INSTANCE.getApiClient()
                .createSession(ParamConvertUtil.getExerciseParam(mParam.getCourseId(), mParam.getTagType(),
                        mParam.getTagValue(), QUESTION_COUNT, setting))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExerciseSession>() {
                    @Override
                    public void call(ExerciseSession exerciseSession) {
                        mPbLoading.setVisibility(View.GONE);
                        StartExerciseUtil.startExercise(StartExerciseActivity.this, new JumpExerciseParam.Builder()
                                .setJumpType(setting.getExerciseMode() == 0 ? StartExerciseUtil.EXERCISE_BRUSH
                                        : StartExerciseUtil.EXERCISE_REFER)
                                .setSessionId(exerciseSession.getSessionId())
                                .setCourseId(mParam.getCourseId())
                                .setTagType(mParam.getTagType())
                                .setTagValue(mParam.getTagValue())
                                .setTagName(mParam.getTitle())
                                .setIsShowQa(mParam.getIsShowQa())
                                .setQaParams(mParam.getQaParam())
                                .build());
                        // Closing here means pressing Back in the player skips this screen.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mPbLoading.setVisibility(View.GONE);
                        // Re-enabling the button is what allows a retry after a failed request.
                        mBtnStart.setEnabled(true);
                        // An ErrorEntry carries a message meant for the user and is shown as is.
                        // Any other failure shows the generic "load failed, retry" string instead.
                        Toast.makeText(StartExerciseActivity.this, throwable instanceof ErrorEntry
                                ? throwable.getMessage() : getString(R.string.ele_exercise_exercise_load_fail_retry),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
