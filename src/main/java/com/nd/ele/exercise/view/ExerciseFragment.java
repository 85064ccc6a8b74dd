/*
 * Course practice home screen: it reads the course id and title from the hosting activity's
 * intent, shows the title, and puts a chapter tab and a knowledge tab in a pager. On each
 * ready-resume it fetches the user's stats for the course to fill the accuracy ring and the
 * done-count text, and it stores the question count in totalQuestion. The smart-practice button
 * uses that count to decide whether to refetch, refuse or create a session. The button path shares
 * the spinner and the button's enabled state, and resetLoadingState restores both when a request
 * ends.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.ele.exercise.model.UserCourseTagStat;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.utils.ParamConvertUtil;
import com.nd.ele.exercise.utils.StartExerciseUtil;
import com.nd.hy.ele.common.widget.CommonRingProgressBar;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 刷题首页
 */
public class ExerciseFragment extends BaseFragment {

    /**
     * Filled by restoreData from the intent extras; courseId is passed to both tab fragments and
     * to every request made here.
     */
    private String courseTitle;
    private String courseId;

    private ImageView ivBack;
    private TextView tvTitle;
    private CommonRingProgressBar progressBar;
    private RelativeLayout rlAccuracy;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tvAccuracy;

    private ExerciseListAdapter mAdapter;
    private TextView tvHasDone;
    private Button btnSmartExercise;
    private ProgressBar pbLoading;

    /**
     * -1 means no stats response has arrived yet; every successful stats response overwrites it
     * with the question count.
     */
    private int totalQuestion = -1;

    public static ExerciseFragment newInstance() {
        ExerciseFragment fragment = new ExerciseFragment();
        return fragment;
    }

    /**
     * Order matters: restoreData must run before initViews, which shows the title, and before
     * initViewPager, whose adapter builds the child fragments with courseId, and findViews must
     * run before any step that touches a view.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        restoreData();

        findViews();

        initViews();
        initViewPager();

        bindListeners();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();

        // The stats refresh here passes false, so it never starts a session and fails silently;
        // resetLoadingState then clears any spinner or disabled button left over, for example
        // after returning from a started exercise.
        if (tvAccuracy != null) {
            remoteData(false);
        }

        resetLoadingState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_main;
    }

    private void restoreData() {
        // Assumes the hosting activity's intent carries extras holding course_id and course_title.
        Bundle bundle = getActivity().getIntent().getExtras();
        courseId = bundle.getString("course_id");
        courseTitle = bundle.getString("course_title");
    }

    private void findViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        progressBar = (CommonRingProgressBar) findViewById(R.id.rp_progress);
        tvAccuracy = (TextView) findViewById(R.id.tv_accuracy);
        rlAccuracy = (RelativeLayout) findViewById(R.id.rl_accuracy);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tvHasDone = (TextView) findViewById(R.id.tv_has_done);
        btnSmartExercise = (Button) findViewById(R.id.btn_smart_exercise);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    private void initViews() {
        tvTitle.setText(courseTitle);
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

        btnSmartExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap before stats arrive shows the spinner, disables the button and
                // calls remoteData(true); if the response reports 12 questions, that callback goes
                // on to createSession.
                if (totalQuestion == -1) {
                    //如果题目总数还没获取到，则重新请求
                    showLoading();
                    btnSmartExercise.setEnabled(false);

                    remoteData(true);
                } else {
                    // With -1 excluded above, this branch is reached only when the stats reported
                    // no questions.
                    if (totalQuestion <= 0) {
                        //时间反馈的题目总数为0
                        showMessage(R.string.ele_exercise_exercise_count_zero);
                    } else {
                        createSession();
                    }
                }
            }
        });
    }

    private void createSession() {
        // The button stays disabled and the spinner shows until one of the callbacks below runs
        // resetLoadingState, which blocks repeated taps from creating several sessions.
        btnSmartExercise.setEnabled(false);
        showLoading();

        ServiceManager.INSTANCE.getApiClient()
                .createSession(ParamConvertUtil.getSmartExerciseParam(courseId))
                .compose(this.<ExerciseSession>applyIoSchedulers())
                .subscribe(new Action1<ExerciseSession>() {
                    @Override
                    public void call(ExerciseSession exerciseSession) {
                        resetLoadingState();

                        // The new session id is handed on together with jump type 0 and the course
                        // id.
                        StartExerciseUtil.startExercise(getActivity(), new JumpExerciseParam.Builder()
                                .setJumpType(0)
                                .setSessionId(exerciseSession.getSessionId())
                                .setCourseId(courseId)
                                .build());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        resetLoadingState();
                        showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                    }
                });
    }

    /**
     * isCreateSession is true only on the button path; only then does success chain into
     * createSession and failure show the retry message, while the resume path changes nothing on
     * failure.
     */
    private void remoteData(final boolean isCreateSession) {

        ServiceManager.INSTANCE.getApiClient()
                .getUserCourseTagStat(Long.parseLong(UCManagerUtil.getUserId()),
                        courseId, "course", courseId)
                .compose(this.<UserCourseTagStat>applyIoSchedulers())
                .subscribe(new Action1<UserCourseTagStat>() {
                    @Override
                    public void call(UserCourseTagStat userCourseTagStat) {
                        // Kept for the button handler, so a later tap can skip the stats request.
                        totalQuestion = userCourseTagStat.getQuestionCount();

                        //正确率
                        int accuracy = userCourseTagStat.getQuestionCount() == 0 ?
                                0 :
                                userCourseTagStat.getRightQuestionCount() * 100 / userCourseTagStat.getQuestionCount();
                        // Accuracy is a truncated integer percent, for example 7 right of 9 gives
                        // 700 / 9 = 77, and a question count of 0 gives 0 instead of dividing by
                        // zero.
                        progressBar.setProgress(accuracy);
                        tvAccuracy.setText(String.valueOf(accuracy));
                        // Spoken label for the accuracy block: the accuracy string, the number and
                        // a percent sign, such as "...77%".
                        rlAccuracy.setContentDescription(getString(R.string.ele_exercise_accuracy) + accuracy +"%");

                        //已做习题
                        if (userCourseTagStat.getDoneQuestionCount() == 0) {
                            //没刷过题
                            tvHasDone.setText(String.format(getString(R.string.ele_exercise_exercise_total),
                                    userCourseTagStat.getQuestionCount()));
                        } else {
                            //已刷过题
                            tvHasDone.setText(getExerciseCountString(String.valueOf(userCourseTagStat.getQuestionCount()),
                                    String.valueOf(userCourseTagStat.getDoneQuestionCount())));
                        }

                        // The spinner and disabled button come from the button handler, so the
                        // zero-count branch must restore them itself, because no createSession
                        // callback will.
                        if (isCreateSession) {
                            //创建Session
                            if (totalQuestion > 0) {
                                createSession();
                            } else {
                                resetLoadingState();
                                showMessage(R.string.ele_exercise_exercise_count_zero);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // The resume path never showed a spinner, so there is nothing to restore
                        // there and the error is dropped.
                        if (isCreateSession) {
                            resetLoadingState();
                            showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                        }

                    }
                });
    }

    private void initViewPager() {
        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity.
        mAdapter = new ExerciseListAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Two fixed pages: position 0 is the chapter catalog and position 1 is the knowledge list, and
     * mTitle is kept in the same order as mData.
     */
    private class ExerciseListAdapter extends FragmentPagerAdapter {

        private List<Fragment> mData = new ArrayList<>();
        private final int[] mTitle = {R.string.ele_exercise_classify_by_chapter, R.string.ele_exercise_classify_by_knowledge};

        public ExerciseListAdapter(FragmentManager fm) {
            super(fm);
            mData.clear();

            //添加子Fragment
            mData.add(ExerciseCatalogFragment.newInstance(courseId));
            mData.add(ExerciseKnowledgeFragment.newInstance(courseId));
        }

        @Override
        public Fragment getItem(int position) {
            // The fragments are built once in the constructor, and the same instances are returned
            // for their positions.
            return mData.get(position);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be 0 or 1 to stay within mTitle.
            return getString(mTitle[position]);
        }
    }

    /**
     * Formats the total and done counts into one string and colours the done count; lastIndexOf
     * picks the last match, so when the same digits also occur earlier, for example total "12" and
     * done "12", the later occurrence is highlighted.
     */
    private SpannableString getExerciseCountString(String totalCount, String hasDoneCount) {
        String text = String.format(getString(R.string.ele_exercise_exercise_total_done), totalCount, hasDoneCount);
        int start = text.lastIndexOf(hasDoneCount);

        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ele_exercise_yellow_common)), start,
                start + hasDoneCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // The null checks let resetLoadingState run safely even when the views have not been
        // found.
        if (pbLoading != null) {
            pbLoading.setVisibility(View.GONE);
        }
    }

    private void resetLoadingState() {
        hideLoading();

        if (btnSmartExercise != null) {
            btnSmartExercise.setEnabled(true);
        }
    }
}
