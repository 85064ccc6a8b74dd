/*
 * Runs the preparation screen for an online periodic exam. It reads the exam id and a first exam
 * detail from the launch config, binds the views, then creates a presenter that loads data and
 * calls back through the contract methods. refreshView fills the header, cover, pass status,
 * result block, question count, duration, pass standard, time window, pass rule and certificate
 * area. Other callbacks fill the answer card, the analysis entry and the bottom-bar widgets.
 * Lifecycle callbacks and bus events set the flags mIsRefreshByResume, mIsOnPause and
 * mIsFromScoreResultActivity; later code reads them to decide when to reload and which session's
 * result to show.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.model.BottomBarMenuItem;
import com.nd.ele.android.exp.common.utils.AccessibilityUtils;
import com.nd.ele.android.exp.common.utils.DateUtils;
import com.nd.ele.android.exp.common.utils.EnrollUtils;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.PayUtils;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.BottomBar;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.RingProgressBar;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.core.common.fragment.ExpCtfBtnFragment;
import com.nd.ele.android.exp.core.common.fragment.ExpResponseBtnFragment;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.extra.describe.ResponseDescribeActivity;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.core.utils.BizViewUtil;
import com.nd.ele.android.exp.core.utils.ConfigUtil;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.core.utils.ExpCoreUtil;
import com.nd.ele.android.exp.data.model.MarkStrategy;
import com.nd.ele.android.exp.data.model.PassRule;
import com.nd.ele.android.exp.data.model.QuestionStat;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.UserPaperMarkStat;
import com.nd.ele.android.exp.data.model.period.OnlineExam;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.PeriodConfig;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.ele.android.exp.period.common.helper.GoPageHelper;
import com.nd.ele.android.exp.period.common.util.PeriodTimeUtils;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector;
import com.nd.ele.android.exp.period.vp.online.history.OnlineHistoryListActivity;
import com.nd.ele.android.exp.period.vp.online.result.AnswerCardIntermediary;
import com.nd.ele.android.exp.period.vp.online.result.ResultAnswerCardInfo;
import com.nd.ele.android.exp.period.vp.online.util.ResultShowModeUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;
import java.util.Map;

/**
 * Serves as the contract view and as the click listener for plain views, bottom-bar menu items and
 * the response-button fragment, so most user actions end in a presenter call or a screen launch
 * from here.
 */
public class OnlinePrepareActivity extends PeriodBaseCompatActivity implements OnlinePrepareContract.View, View.OnClickListener, BottomBar.OnMenuItemClickListener, ExpResponseBtnFragment.OnBtnClickListener {

    private static final String TAG = "OnlinePrepareActivity";
    private static final String PREPARE_CONFIG = "prepare_config";
    /**
     * Three spaces placed between a label and its value in the result rows, for example the
     * correct-count, objective, subjective and duration texts.
     */
    private static final String TITLE_SPACE = "   ";
    private ExpComSkinHeader mSimpleHeader;
    private LoadingAndTipView mLoadingAndTipView;
    private SwipeRefreshLayoutPlus mSrlPrepare;
    private ScrollView mSvDescription;
    private BottomBar mBottomBar;
    private FrameLayout mFlDiscountInfoContainer;
    private FrameLayout mFlPriceContainer;
    private TextView mTvFree;
    private FrameLayout mFlPriceNotFreeContainer;
    private FrameLayout mFlDiscountAndVipContainer;
    private View mVPayInfoDivider;
    private FrameLayout mFlEnrollInfoContainer;
    private View mVEnrollInfoDivider;
    /**
     * Created with the activity, so initClickEvent can attach the listener before the presenter
     * first puts this fragment in the bottom bar; the same instance is reused on every later
     * showResponseBtnFragment call.
     */
    private ExpResponseBtnFragment mStatusBtnFragment = new ExpResponseBtnFragment();
    private TextView mTvWarn;
    private ImageView mIvCover;
    private RelativeLayout mRlResult;
    private TextView mTvResultTitle;
    private TextView mTvResultStatus;
    private RingProgressBar mRpbResult;
    private TextView mTvResultValue;
    private TextView mTvResultUnit;
    private TextView mTvResultCorrectCount;
    private TextView mTvResultObjectScore;
    private TextView mTvResultSubjectScore;
    private TextView mTvResultTime;
    private TextView mTvAnalyse;
    private LinearLayout mLlAnswerCard;
    private RecyclerView mRvAnswerCard;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private TextView mTvQuestionCount;
    private TextView mTvResponseDuration;
    private RelativeLayout mRlRankingLayout;
    private RelativeLayout mRlHistoryLayout;
    private RelativeLayout mRlInstructionLayout;
    /**
     * Created in initPresenter after the views exist; the click handlers, refresh paths and
     * analytics calls all go through this instance.
     */
    private OnlinePrepareContract.Presenter mPresenter;

    @Restore(PREPARE_CONFIG)
    private OnlinePrepareConfig mPrepareConfig;
    /**
     * Replaced on each successful refreshView; most helpers below (showScore checks, mark
     * strategy, question stats, biz view config) read this field rather than a parameter.
     */
    private OnlineExamDetail mOnlineExamDetail;
    /**
     * Set in onPause and cleared in onReadyResume, so a pull-refresh that was still spinning when
     * the screen was left is restarted on return.
     */
    private boolean mIsOnPause;
    private String mOnlineExamId;
    /**
     * Copied from the presenter on each refreshView; values 1 and 2 display accuracy as a
     * percentage, and any other value displays a score (the code marks 0 as total-score passing).
     */
    private int mPassModel;
    /**
     * Filled from the exam description in refreshView and passed to the description screen; it
     * stays null if the instruction row is tapped before the first refresh.
     */
    private String mInstructionContent;
    /**
     * Set by the ON_PREPARE_SHOW_CURRENT_RESULT event and cleared by goResponse; setResult shows
     * the current session instead of the best one only while this is true.
     */
    private boolean mIsFromScoreResultActivity;
    private AnswerCardIntermediary mIntermediary;
    /**
     * A one-shot request to reload on the next onReadyResume; goResponse, the refresh event or the
     * presenter set it, and onReadyResume clears it when it reloads.
     */
    private boolean mIsRefreshByResume;
    private TextView mTvPassStandardTitle;
    private TextView mTvPassStandard;
    private LinearLayout mLlQuestionCountLayout;
    private LinearLayout mLlResponseDurationLayout;
    private TextView mTvPassStatus;
    private LinearLayout mLlFieldTimeLayout;
    private TextView mTvFieldTime;
    private TextView mTvTimeRequirement;
    private LinearLayout mLlPassRule;
    private TextView mTvPassRule;
    private LinearLayout mLlCtf;
    private TextView mTvApplyCtfTip;

    /**
     * The two ConsumeUtils markers start before the null check; online_prepare_on_create ends in
     * afterCreate and online_prepare ends at the top of refreshView.
     */
    public static void launch(Context context, OnlinePrepareConfig config) {
        ConsumeUtils.iStart("online_prepare");
        ConsumeUtils.dStart("online_prepare_on_create");

        // A null config only logs and returns, so no screen is started.
        if (config == null) {
            ExpLog.e("PeriodPrepareActivity", "config == null");
            return;
        }
        Intent intent = new Intent(context, OnlinePrepareActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires the config to be Serializable; it travels in the intent extras
        // under PREPARE_CONFIG.
        bundle.putSerializable(PREPARE_CONFIG, config);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_online_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initData();
        initView();
        initClickEvent();
        ConsumeUtils.dEnd("online_prepare_on_create");
        // The on-create marker ends before the presenter starts, so its measure covers only view
        // setup.
        initPresenter();
        supportAccessibility();
    }

    private void initPresenter() {
        // Passes three data services, this view, the shared scheduler provider and the launch
        // config; start() kicks off the first load.
        mPresenter = new OnlinePreparePresenter(getDataLayer().getOnlineExamGatewayService(), getDataLayer().getAnswerService(), getDataLayer().getExamService(), this, SchedulerProvider.getInstance(), mPrepareConfig);
        mPresenter.start();
    }

    @Override
    public void onReadyResume() {
        super.onReadyResume();
        AIManager.getInstance().dismissAI();
        //onReadyResume不代表onResume,一定要注意使用场景。如果onReadyResume触发在onCreate之前，会出现问题。例如初始化Presenter
        if (mIsRefreshByResume || (mIsOnPause && mSrlPrepare != null && mSrlPrepare.isRefreshing())) {
            mIsRefreshByResume = false;
            mSrlPrepare.setRefreshing(true);
            mPresenter.getOnlineExamDetail();
        }

        // Clearing the pause flag means a later resume without a new pause will not retrigger the
        // spinner-based reload.
        if (mIsOnPause) {
            mIsOnPause = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    public void onStop() {
        // Dropping the presenter's subscriptions on stop cancels loads in flight; onReadyResume
        // fetches again when a refresh was pending.
        super.onStop();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void onDestroy() {
        // The AI helper is cleared before the base teardown and the server-time helper after it.
        AIManager.getInstance().clear();
        super.onDestroy();
        ServerTimeUtils.onDestroy();
    }

    private void initData() {
        // Both values come straight from the launch config; mOnlineExamDetail is later overwritten
        // by refreshView.
        mOnlineExamId = mPrepareConfig.getOnlineExamId();
        mOnlineExamDetail = mPrepareConfig.getOnlineExamDetail();
    }

    private void initView() {
        mSimpleHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mSrlPrepare = (SwipeRefreshLayoutPlus) findView(R.id.srl_prepare);
        mSvDescription = (ScrollView) findView(R.id.sv_description);
        mIvCover = (ImageView) findView(R.id.iv_cover);
        mTvPassStatus = (TextView) findView(R.id.tv_pass_status);
        mRlRankingLayout = (RelativeLayout) findView(R.id.rl_ranking);
        mRlHistoryLayout = (RelativeLayout) findView(R.id.rl_history);
        mRlInstructionLayout = (RelativeLayout) findView(R.id.rl_instruction);
        mRlResult = (RelativeLayout) findView(R.id.rl_result);
        mRpbResult = (RingProgressBar) findView(R.id.rpb_result);
        mTvResultTitle = (TextView) findView(R.id.tv_best_result_title);
        mTvResultStatus = (TextView) findView(R.id.tv_best_result_state);
        mTvResultValue = (TextView) findView(R.id.tv_best_result_value);
        mTvResultUnit = (TextView) findView(R.id.tv_best_result_unit);
        mTvResultCorrectCount = (TextView) findView(R.id.tv_result_correct_count);
        mTvResultObjectScore = (TextView) findView(R.id.tv_result_object_score);
        mTvResultSubjectScore = (TextView) findView(R.id.tv_result_subject_score);
        mTvResultTime = (TextView) findView(R.id.tv_result_duration);
        mTvAnalyse = (TextView) findView(R.id.tv_analyse);
        mLlAnswerCard = (LinearLayout) findView(R.id.ll_answer_card);
        mRvAnswerCard = (RecyclerView) findView(R.id.rv_answer_card);
        mLlQuestionCountLayout = (LinearLayout) findView(R.id.ll_question_count);
        mTvQuestionCount = (TextView) findView(R.id.tv_question_count);
        mLlResponseDurationLayout = (LinearLayout) findView(R.id.ll_response_duration);
        mTvResponseDuration = (TextView) findView(R.id.tv_response_duration);
        mTvPassStandardTitle = (TextView) findView(R.id.tv_pass_standard_title);
        mTvPassStandard = (TextView) findView(R.id.tv_pass_standard);
        mLlFieldTimeLayout = (LinearLayout) findView(R.id.ll_field_time);
        mTvFieldTime = (TextView) findView(R.id.tv_field_time);
        mTvTimeRequirement = (TextView) findView(R.id.tv_time_requirement);
        mLlPassRule = (LinearLayout)findView(R.id.ll_pass_rule);
        mTvPassRule = (TextView)findView(R.id.tv_pass_rule);
        mLlCtf = (LinearLayout) findView(R.id.ll_certificate);
        mTvApplyCtfTip = (TextView) findView(R.id.tv_apply_ctf_tip);

        // The layout follows the description scroll view but is disabled, so the user cannot pull
        // it; only setRefreshing and onReadyResume drive the spinner.
        mSrlPrepare.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSrlPrepare.setScrollview((ScrollView) findView(R.id.sv_description));
        mSrlPrepare.setEnabled(false);

        mBottomBar = (BottomBar) findView(R.id.bb_bottom_bar);
        mFlDiscountInfoContainer = (FrameLayout) findView(R.id.fl_discount_info_container);
        mFlPriceContainer = (FrameLayout) findView(R.id.fl_price_container);
        mTvFree = (TextView) findView(R.id.tv_free);
        mFlPriceNotFreeContainer = (FrameLayout) findView(R.id.fl_price);
        mFlDiscountAndVipContainer = (FrameLayout) findView(R.id.fl_discount_and_vip_container);
        mVPayInfoDivider = findView(R.id.v_pay_info_divider);

        mFlEnrollInfoContainer = (FrameLayout) findView(R.id.fl_enroll_info_container);
        mVEnrollInfoDivider = findView(R.id.v_enroll_divider);

        mTvWarn = (TextView) findView(R.id.tv_warn);
        // The config must carry an exam detail, since isSingleResponse is called on it directly;
        // the warning text differs for single-response exams.
        mTvWarn.setText(mOnlineExamDetail.isSingleResponse() ? R.string.ele_exp_ped_warn_single : R.string.ele_exp_ped_warn3);
    }

    private void supportAccessibility() {
        // Gives the three tappable rows a button description for screen readers, using the same
        // labels as their visible text.
        AccessibilityUtils.setBtnContentDescription(mRlRankingLayout, R.string.ele_exp_ped_ranking);
        AccessibilityUtils.setBtnContentDescription(mRlHistoryLayout, R.string.ele_exp_ped_history_score);
        AccessibilityUtils.setBtnContentDescription(mRlInstructionLayout, R.string.ele_exp_ped_instruction);
    }

    /**
     * 显示错题按钮
     *
     * @param isShow
     */
    @Override
    public void showWrongQuestionBtn(boolean isShow) {
        // Adds the wrong-question item when asked and removes it by id otherwise, so repeated
        // calls keep the menu in step with the latest state.
        if (isShow) {
            BottomBarMenuItem wrongQuestionItem = new BottomBarMenuItem(R.drawable.ele_exp_ped_wrong_question,
                    R.string.ele_exp_ped_wrong_question, R.id.ele_exp_menu_item_wrong_question);
            mBottomBar.addMenuItem(wrongQuestionItem);
        } else {
            mBottomBar.removeMenuItem(R.id.ele_exp_menu_item_wrong_question);
        }
    }

    /**
     * 点击事件
     */
    protected void initClickEvent() {
        // The back action is bound to the header; the rest route to onClick or onItemClick on this
        // activity.
        mSimpleHeader.bindBackAction(getActivity());
        mStatusBtnFragment.setOnClickListener(this);
        mRlRankingLayout.setOnClickListener(this);
        mRlHistoryLayout.setOnClickListener(this);
        mRlInstructionLayout.setOnClickListener(this);
        mTvApplyCtfTip.setOnClickListener(this);
        mBottomBar.setOnMenuItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps on the same view id are dropped before any navigation or presenter
        // call.
        if (FastClickUtil.isFastDoubleClick(v.getId())) {
            return;
        }
        final int vId = v.getId();
        // tv_response is the button inside mStatusBtnFragment, whose listener is this activity; it
        // leads to the same presenter call as onBtnClick.
        if (vId == R.id.tv_response) {
            mPresenter.clickResponseBtn();
        } else if (vId == R.id.rl_ranking) {
            onRankClick(v);
        } else if (vId == R.id.rl_history) {
            // History opens only when the exam shows scores; otherwise a message explains that
            // scores are hidden.
            if (!mOnlineExamDetail.showScore()) {
                showMessage(R.string.ele_exp_ped_online_not_show_score);
            } else {
                ExamPlayerAnalyticsUtil.viewHistoricalClick(mPresenter.getExamId());
                OnlineHistoryListActivity.launch(this, new OnlineHistoryListActivity.Config.Builder()
                        .setOnlineExamId(mOnlineExamId)
                        .setPassModel(mPassModel)
                        .setIsMarkCando(isMarkCando())
                        .build());
            }
        } else if (vId == R.id.rl_instruction) {
            ExamPlayerAnalyticsUtil.explainClick(mPresenter.getExamId());
            ResponseDescribeActivity.launch(this, mInstructionContent);
        }else if (vId == R.id.tv_apply_ctf_tip){
            // Scrolls so the certificate block sits at the bottom of the view: target equals
            // content height minus block height. With content 2400 px and block 500 px the target
            // is 1900; ScrollView clamps anything beyond its maximum scroll.
            int totalHeight = mSvDescription.getChildAt(0).getMeasuredHeight();
            mSvDescription.smoothScrollTo(0, totalHeight - mLlCtf.getMeasuredHeight());
        }
    }

    /**
     * Does nothing before a detail exists; with scores hidden it shows a message, otherwise it
     * builds the rank URL from the rank configs, exam id and project id, and navigates only when
     * that URL is not empty.
     */
    private void onRankClick(View v) {
        if (mOnlineExamDetail == null) {
            return;
        }
        if (!mOnlineExamDetail.showScore()) {
            showMessage(R.string.ele_exp_ped_online_not_show_score);
        } else {
            ExamPlayerAnalyticsUtil.rankingListClick(mPresenter.getExamId());
            String rankUrl = ConfigUtil.getRankUrl(mOnlineExamDetail.getRankConfigs(), mPresenter.getExamId(), ElearningConfigs.getProjectId());
            if (!TextUtils.isEmpty(rankUrl)) {
                ExpGoPageHelper.goPageWithContext(this, rankUrl);
            }
        }

    }

    @Override
    public void goResponse() {
        mIsRefreshByResume = true;
        mIsFromScoreResultActivity = false;
    }

    @Override
    public void showResponseLoading(boolean isShow) {
        mStatusBtnFragment.setIsLoading(isShow);
    }

    @Override
    public void refreshView(OnlineExamDetail onlineExamDetail) {

        ConsumeUtils.iEnd("online_prepare");
        if (onlineExamDetail == null) {
            ExpLog.e(TAG, "examDetail is null!");
            return;
        }
        final PeriodicExam periodicExam = onlineExamDetail.getPeriodicExam();
        if (periodicExam == null) {
            ExpLog.e(TAG, "periodicExam is null!");
            return;
        }
        mOnlineExamDetail = onlineExamDetail;
        // The pass model must be read before setResult and the pass-standard block, since both
        // branch on it.
        mPassModel = mPresenter.getPassModel();
        mSimpleHeader.setCenterText(periodicExam.getName());

        //设置封面
        Glide.with(this)
                .load(periodicExam.getCoverUrl())
                .placeholder(R.drawable.ele_exp_ped_bg_cover)
                .into(mIvCover);

        //设置约定的通过状态
        setPassStatus(onlineExamDetail.getPassed());

        // The history row is always made visible; whether it opens is decided on click through
        // showScore.
        setHistoryBtnState();

        // Ranking visibility depends only on the biz view config; tapping still checks showScore.
        setRankingBtnState(onlineExamDetail);

        //设置考试结果
        setResult(onlineExamDetail, periodicExam.getTotalScore());

        //设置答题数量
        mLlQuestionCountLayout.setVisibility(View.VISIBLE);
        // The count row is always shown, formatted with the exam's question number.
        mTvQuestionCount.setText(AppContextUtil.getString(R.string.ele_exp_ped_question_count, periodicExam.getQuestionNumber()));
        //设置答题时长
        final long duration = periodicExam.getAnswerTime();
        // Non-positive values hide the row. Otherwise the value is integer-divided by 60, so 5400
        // shows 90 and 90 shows 1.
        if (duration <= 0) {
            mLlResponseDurationLayout.setVisibility(View.GONE);
        } else {
            mLlResponseDurationLayout.setVisibility(View.VISIBLE);
            mTvResponseDuration.setText(AppContextUtil.getString(R.string.ele_exp_ped_duration, duration / 60));
        }

        //设置通过标准
        if (mPassModel == 1) {
            PeriodicExamSession periodicExamSession = onlineExamDetail.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    int accuracy = exam.getPassAccuracy();
                    mTvPassStandardTitle.setText(R.string.ele_exp_ped_pass_accuary_title);
                    mTvPassStandard.setText(accuracy + "%");
                }
            }
        } else if (mPassModel == 2) {
            // Model 2 shows no pass standard at all.
            mTvPassStandardTitle.setVisibility(View.GONE);
            mTvPassStandard.setVisibility(View.GONE);
        } else {
            // Any other model shows the total and pass scores, each formatted to two decimals.
            mTvPassStandardTitle.setText(R.string.ele_exp_ped_pass_score_title);
            mTvPassStandard.setText(getString(R.string.ele_exp_ped_full_pass_score,
                    NumberUtil.decimalFormatScore(periodicExam.getTotalScore(), 2),
                    NumberUtil.decimalFormatScore(periodicExam.getPassScore(),2)));
        }

        //显示最近的考试时间
        showExamTime(onlineExamDetail);

        //设置考试说明
        mInstructionContent = periodicExam.getDescription();

        //显示通过规则
        showPassRule(onlineExamDetail.getPassRule());

        // Runs last because it resets and rebuilds the bottom bar's left button from the new
        // detail.
        isShowCertificate();
    }

    /**
     * A null Boolean leaves the view untouched. True or false sets both the text and a leading
     * icon.
     */
    private void setPassStatus(Boolean passed) {
        if (passed != null) {
            mTvPassStatus.setVisibility(View.VISIBLE);
            mTvPassStatus.setText(passed ? R.string.ele_exp_ped_exam_passed : R.string.ele_exp_ped_exam_not_pass);
            int drawableRes = passed ? R.drawable.ele_exp_ped_pass : R.drawable.ele_exp_ped_not_pass;
            mTvPassStatus.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
    }

    /**
     * Builds one line from up to three parts joined by " + ". For example, type "$stipulated" with
     * stipulated room 3, min score 60 and avg 0 gives the stipulated text followed by 3, then " +
     * " and the min-score text for 60. Unknown types add nothing, and the row is shown only when
     * the text is not empty.
     */
    private void showPassRule(PassRule passRule) {
        if (passRule != null) {

            StringBuilder content = new StringBuilder();

            String passRuleType = passRule.getRoomRuleType();
            if (!TextUtils.isEmpty(passRuleType)) {
                switch (passRuleType) {
                    case "$all":
                        content.append(getString(R.string.ele_exp_ped_pass_rule_all_room));
                        break;
                    case "$stipulated":
                        content.append(getString(R.string.ele_exp_ped_pass_rule_stipulated_room));
                        content.append(passRule.getStipulatedRoom());
                        break;
                }
            }


            // Each score part adds the " + " separator only when something is already in the
            // builder, so a lone rule never starts with it.
            if(passRule.getMinRoomScore() > 0) {
                if(!TextUtils.isEmpty(content)){
                    content.append(" + ");
                }
                content.append(getString(R.string.ele_exp_ped_pass_rule_min_score, passRule.getMinRoomScore()));
            }

            if(passRule.getAvgRoomScore() > 0) {
                if(!TextUtils.isEmpty(content)){
                    content.append(" + ");
                }
                content.append(getString(R.string.ele_exp_ped_pass_rule_avg_score, passRule.getAvgRoomScore()));
            }

            if (!TextUtils.isEmpty(content)) {
                mLlPassRule.setVisibility(View.VISIBLE);
                mTvPassRule.setText(content);
            }
        }
    }

    @Override
    public void showAnswerCard(List<ResultAnswerCardInfo> resultAnswerCardInfos, boolean canAnalyse) {
        // Reads the current session from the stored detail, not from the argument list; without a
        // session, the card stays in its previous state.
        UserExamSession userExamSession = mOnlineExamDetail.getUserExamSession();
        if (userExamSession == null) {
            return;
        }

        mLlAnswerCard.setVisibility(View.VISIBLE);

        // Six answer cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        mRvAnswerCard.setLayoutManager(layoutManager);

        // QA parameters are built only when module setting type 1 is open; otherwise null is
        // passed to the intermediary.
        boolean isShowQa = ExpCoreUtil.isTypeStatusOpen(mOnlineExamDetail.getModuleSettings(), 1);
        Map<String, String> qaParams = null;
        if (isShowQa) {
            qaParams = ExpCoreUtil.generateQaParams("online_exam", mOnlineExamId, null, null, "exam3_biz_view", mPresenter.getExamName(), mOnlineExamId);
        }

        // The intermediary takes the session status, the analysis permission, the session id, the
        // exam name and the result show mode, which it needs to render and open each cell.
        mIntermediary = new AnswerCardIntermediary(this, userExamSession.getStatus(), canAnalyse, userExamSession.getUserExamSessionId(), mPresenter.getExamName(), ResultShowModeUtil.get(mOnlineExamDetail));
        mIntermediary.setIsShowQa(isShowQa);
        mIntermediary.setQaParam(qaParams);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        // Data goes into the intermediary after the wrapping adapter is made and before it is
        // attached to the list.
        mIntermediary.addData(resultAnswerCardInfos);
        mRvAnswerCard.setAdapter(mAdapter);

        // More than six items means more than one grid row, so the list gets a fixed 105 dp
        // height; six or fewer keeps the layout's own height.
        if (mIntermediary.getItemCount() > 6) {
            ViewGroup.LayoutParams params = mRvAnswerCard.getLayoutParams();
            params.height = ResourceUtils.dpToPx(this, 105);
            mRvAnswerCard.setLayoutParams(params);
        }
    }

    /**
     * Starts by hiding the tip, the certificate block and the left and enroll buttons, so a
     * refresh that disables certificates leaves none of them behind.
     */
    private void isShowCertificate() {
        mTvApplyCtfTip.setVisibility(View.GONE);
        mLlCtf.setVisibility(View.GONE);
        //重置左侧按钮布局
        mBottomBar.hideLeftBtnView();
        mBottomBar.hideEnrollBtnView();


        if (!BizViewUtil.certEnabled(mOnlineExamDetail.getBizViewConfig())) {
            return;
        }

        // A new certificate button fragment is added only when the left slot is empty or holds
        // another fragment class; this stops repeated refreshes from stacking duplicates.
        Fragment leftFragment = mBottomBar.getLeftFragment();
        if (leftFragment == null || (leftFragment.getClass() != ExpCtfBtnFragment.class)) {
            final ExpCtfBtnFragment expCtfBtnFragment = new ExpCtfBtnFragment();
            // After the button fragment is created, an app event is fired with the exam id, the
            // fragment manager, the container id and the button, so its handler can fill
            // fl_certificate and drive the button.
            expCtfBtnFragment.setOnAfterCreateListener(new ExpCtfBtnFragment.OnAfterCreateListener() {
                @Override
                public void onAfterCreate() {
                    MapScriptable<Object, Object> mapScriptable = new MapScriptable<>();
                    mapScriptable.put("object_id", mOnlineExamId);
                    mapScriptable.put("FRAGMENT_MANAGER", getSupportFragmentManager());
                    mapScriptable.put("FRAME_LAYOUT_ID", R.id.fl_certificate);
                    mapScriptable.put("CTF_BTN", expCtfBtnFragment.getBtnCtf());
                    AppFactory.instance().triggerEvent(OnlinePrepareActivity.this, "EVENT_FILL_EXAM_WITH_CTF", mapScriptable);
                }
            });
            mBottomBar.addLeftBtnView(getSupportFragmentManager().beginTransaction(), expCtfBtnFragment);
        }

        // Reached only when certificates are enabled; the block and the left button are then
        // shown.
        mLlCtf.setVisibility(View.VISIBLE);
        mBottomBar.showLeftBtnView();
    }

    /**
     * The session's clock range (HH:mm - HH:mm) shows only when a session exists and the user
     * status is neither 5 nor 6. The period config type then sets the requirement text and may
     * hide that row again.
     */
    private void showExamTime(OnlineExamDetail onlineExamDetail) {
        PeriodicExamSession periodicExamSession = onlineExamDetail.getPeriodicExamSession();

        if(periodicExamSession != null && isShowFieldTime(onlineExamDetail.getPeriodicExamUserStatus())){
            String timeZone = TimeUtils.dateToHhmmString(periodicExamSession.getStartTime()) + " - "
                    + TimeUtils.dateToHhmmString(periodicExamSession.getEndTime());
            mTvFieldTime.setText(timeZone);
            mLlFieldTimeLayout.setVisibility(View.VISIBLE);
        }

        // getPeriodicExam is not null here because refreshView has already checked it.
        PeriodConfig periodConfig = onlineExamDetail.getPeriodicExam()
                .getPeriodConfig();
        if(periodConfig != null) {
            String timeDay =  getString(R.string.ele_exp_ped_date_to_date,
                    TimeUtils.dateToYMDString(onlineExamDetail.getPeriodicExam().getStartTime()),
                    TimeUtils.dateToYMDString(onlineExamDetail.getPeriodicExam().getEndTime()));
            switch (periodConfig.getType()){
                // Type 0 hides the session row and shows the full date-time range of the exam.
                case 0:
                    mLlFieldTimeLayout.setVisibility(View.GONE);

                    String timePeriod = getString(R.string.ele_exp_ped_date_to_date,
                            TimeUtils.dateToYMDhhmmString(onlineExamDetail.getPeriodicExam().getStartTime()),
                            TimeUtils.dateToYMDhhmmString(onlineExamDetail.getPeriodicExam().getEndTime()));
                    mTvTimeRequirement.setText(timePeriod);
                    break;
                // Types 1 and 2 both show the date range followed by the helper's period text.
                case 1:
                    mTvTimeRequirement.setText(timeDay + PeriodTimeUtils.getExamTimePeriod(this, periodConfig));
                    break;
                case 2:
                    mTvTimeRequirement.setText(timeDay + PeriodTimeUtils.getExamTimePeriod(this, periodConfig));
                    break;
                // Type 3 shows only the period text; the session row is hidden when there is at
                // most one time frame. Other types leave the requirement text unchanged.
                case 3:
                    //单个时间段,下方信息重复所以隐藏
                    if(periodConfig.getTimeFrames() == null
                            || periodConfig.getTimeFrames().size() <= 1){
                        mLlFieldTimeLayout.setVisibility(View.GONE);
                    }

                    mTvTimeRequirement.setText(PeriodTimeUtils.getExamTimePeriod(this, periodConfig));

                    break;
            }

        }
    }

    /**
     * Returns false only for user statuses 5 and 6; every other status, including unknown ones,
     * allows the session row.
     */
    private boolean isShowFieldTime(int periodicExamUserStatus) {

        if(periodicExamUserStatus == 5
                || periodicExamUserStatus == 6){
            return false;

        }
        return true;
    }

    /**
     * Picks one of three result displays. It shows the current session when coming from the score
     * result page with status 1 or 2, the highest-score session when it has a submit time, or the
     * current session without score rows under autonomous marking. Otherwise the result block and
     * answer card are hidden.
     */
    private void setResult(OnlineExamDetail onlineExamDetail, float totalScore) {

        // The status badge starts hidden; setResultStatusView shows it again only for status 1.
        mTvResultStatus.setVisibility(View.GONE);
        UserExamSession userExamSession;
        //设置当前答题结果
        if (isShowCurrentScore(onlineExamDetail)) {
            //获取当前答题记录
            userExamSession = onlineExamDetail.getUserExamSession();
            if (userExamSession == null) {
                // A null session returns before any visibility change, so the block keeps its
                // previous state.
                return;
            }
            mRlResult.setVisibility(View.VISIBLE);
            mTvResultTitle.setText(R.string.ele_exp_ped_current_score);
            int status = userExamSession.getStatus();
            setResultStatusView(userExamSession);
            setCorrectCountView(userExamSession);
            setObjectScore(userExamSession);
            setSubjectScore(userExamSession);
            setDuration(userExamSession);
            setUserTotalScore(userExamSession, totalScore, getString(R.string.ele_exp_ped_current_score));

            //获取答题标记信息、问题解析模式
            mPresenter.getQuestionMarkAndAnalysisStrategy(userExamSession.getUserExamSessionId(), status == 2);
        } else if (isShowFieldBestResult(onlineExamDetail.getHighestScoreUserExamSession())) {
            //场次考试展示最高分（最新分）
            userExamSession = onlineExamDetail.getHighestScoreUserExamSession();
            if (userExamSession == null) {
                return;
            }
            // The best-result view never shows an answer card, so any card left from an earlier
            // current-session display is hidden.
            mLlAnswerCard.setVisibility(View.GONE);

            mRlResult.setVisibility(View.VISIBLE);
            mTvResultTitle.setText(R.string.ele_exp_ped_online_best_score);
            setResultStatusView(userExamSession);
            setCorrectCountView(userExamSession);
            setObjectScore(userExamSession);
            setSubjectScore(userExamSession);
            setDuration(userExamSession);
            setUserTotalScore(userExamSession, totalScore, getString(R.string.ele_exp_ped_online_best_score));

            // Only the analysis strategy is requested here; no mark data or answer card is loaded
            // for the best session.
            mPresenter.getAnalysisStrategy(userExamSession.getUserExamSessionId());
        } else if(isAutonomousMark()){
            userExamSession = onlineExamDetail.getUserExamSession();
            if (userExamSession != null) {

                mRlResult.setVisibility(View.VISIBLE);
                // Under autonomous marking the objective and subjective score rows are hidden, and
                // the title keeps its previous text.
                mTvResultObjectScore.setVisibility(View.GONE);
                mTvResultSubjectScore.setVisibility(View.GONE);

                setResultStatusView(userExamSession);
                setCorrectCountView(userExamSession);
                setDuration(userExamSession);
                setUserTotalScore(userExamSession, totalScore, getString(R.string.ele_exp_ped_online_best_score));
            } else {
                mRlResult.setVisibility(View.GONE);
                mLlAnswerCard.setVisibility(View.GONE);
            }

        } else {
            mRlResult.setVisibility(View.GONE);
            mLlAnswerCard.setVisibility(View.GONE);
        }
    }

    private void setResultStatusView(UserExamSession userExamSession) {
        // Status 1 always shows the badge. The waiting-for-grading text applies when the paper has
        // subjective questions, no subjective score yet and autonomous marking; otherwise the
        // waiting-for-mark text is used.
        if (userExamSession.getStatus() == 1) {
            if(hasSubject() && userExamSession.getSubjectiveScore() == null && isAutonomousMark()){
                mTvResultStatus.setVisibility(View.VISIBLE);
                mTvResultStatus.setBackgroundColor(getResources().getColor(R.color.color17));
                mTvResultStatus.setText(R.string.ele_exp_ped_result_status_wait_grade);
            } else {
                mTvResultStatus.setVisibility(View.VISIBLE);
                mTvResultStatus.setBackgroundColor(getResources().getColor(R.color.color17));
                mTvResultStatus.setText(R.string.ele_exp_ped_status_wait_for_mark);
            }

        } else {
            mTvResultStatus.setVisibility(View.GONE);
        }
    }

    /**
     * With scores hidden, the row shows the label plus the hidden-score text. Status 2 shows
     * correct/total with only the correct number colored; any other status shows "-/" and the
     * total.
     */
    private void setCorrectCountView(UserExamSession userExamSession) {
        //设置正确题数
        int status = userExamSession.getStatus();
        String title = getString(R.string.ele_exp_ped_correct_count) + TITLE_SPACE;
        if (!mOnlineExamDetail.showScore()) {
            title += getString(R.string.ele_exp_ped_online_not_show_score);
            mTvResultCorrectCount.setText(title);
        } else {
            int totalCount = userExamSession.getTotalQuestionNumber();
            if (status == 2) {
                int titleLength = title.length();
                int correctCount = userExamSession.getCorrectQuestionNumber();
                SpannableString content = new SpannableString(title + correctCount + "/" + totalCount);
                // The span covers only the correct count's digits. If the label plus spaces is 10
                // characters and 8 of 10 are correct, the text is label + "8/10" and the span
                // covers characters 10 to 11.
                content.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_color20)), titleLength, titleLength + String.valueOf(correctCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvResultCorrectCount.setText(content);
            } else {
                title += "-/" + totalCount;
                mTvResultCorrectCount.setText(title);
            }

        }
    }

    /**
     * The value, unit and ring are visible only when scores are shown, and nothing more is done
     * otherwise. Status 2 shows the final value in pass or fail color; status 1 shows "?"; any
     * other status leaves the value text as it was.
     */
    private void setUserTotalScore(UserExamSession userExamSession, float paperTotalScore, String accessibilityDescription) {
        boolean showScore = mOnlineExamDetail.showScore();
        mTvResultUnit.setVisibility(showScore ? View.VISIBLE : View.GONE);
        mTvResultValue.setVisibility(showScore ? View.VISIBLE : View.GONE);
        mRpbResult.setVisibility(showScore ? View.VISIBLE : View.GONE);
        if (showScore) {

            int status = userExamSession.getStatus();
            //设置最终结果
            if (status == 2) {
                //已提交显示最终成绩
                mTvResultUnit.setVisibility(View.VISIBLE);
                boolean isPass = userExamSession.isPassed();
                int resultColor;
                int percent;
                if (isPass) {
                    resultColor = R.color.ele_exp_color20;
                } else {
                    resultColor = R.color.ele_exp_color13;
                }

                // Models 1 and 2 show the session accuracy as a percentage, and the ring uses the
                // same number.
                if (mPassModel == 1 || mPassModel == 2) {

                    percent = userExamSession.getAccuracy();
                    mTvResultValue.setText(String.valueOf(percent));
                    mTvResultValue.setContentDescription(accessibilityDescription + percent + "%");
                    mTvResultUnit.setText("%");
                    AccessibilityUtils.setNoAccessibility(mTvResultUnit);

                } else {
                    // 0 = 总分通过
                    float score = userExamSession.getScore();
                    String value = NumberUtil.decimalFormatScore(score,1);
                    mTvResultValue.setText(value);
                    mTvResultValue.setContentDescription(accessibilityDescription + value);
                    mTvResultUnit.setText(R.string.ele_exp_ped_score_unit);
                    // The ring percentage is the score capped at the paper total, divided by the
                    // total and truncated. 85.5 of 100 gives 85, and 120 of 100 is capped to 100.
                    // A total of 0 gives 0/0, NaN, which the int cast turns into 0.
                    float actualScore = score > paperTotalScore ? paperTotalScore : score;
                    percent = (int) ((actualScore / paperTotalScore) * 100);
                }

                mTvResultValue.setTextColor(getResources().getColor(resultColor));
                mRpbResult.setFgColor(resultColor);
                mRpbResult.setPerCent(percent);
            } else if (status == 1) {
                //待批阅会出现main score为null的情况，此时，main score 为"?"
                String s = accessibilityDescription;
                // The spoken description gets the same waiting text the status badge would show,
                // while the visible value is "?" with a grey color and an empty ring.
                if(hasSubject() && userExamSession.getSubjectiveScore() == null && isAutonomousMark()){
                    s += getString(R.string.ele_exp_ped_result_status_wait_grade);
                } else {
                    s += getString(R.string.ele_exp_ped_status_wait_for_mark);
                }

                mTvResultUnit.setVisibility(View.VISIBLE);
                if (mPassModel == 1 || mPassModel == 2) {
                    mTvResultUnit.setText("%");
                } else {
                    mTvResultUnit.setText(R.string.ele_exp_ped_score_unit);
                }
                mRpbResult.setPerCent(0);
                mTvResultValue.setTextColor(getResources().getColor(R.color.ele_exp_color5));
                mTvResultValue.setText("?");
                mTvResultValue.setContentDescription(s);
            }
        }
    }

    /**
     * Hidden when scores are hidden or the paper stats report no objective questions. A null
     * objective score shows "-", otherwise the score with one decimal plus the unit.
     */
    private void setObjectScore(UserExamSession userExamSession) {
        if(!mOnlineExamDetail.showScore()){
            mTvResultObjectScore.setVisibility(View.GONE);
            return;
        }
        //设置客观题分数
        if(hasObject()){
            mTvResultObjectScore.setVisibility(View.VISIBLE);
        } else {
            mTvResultObjectScore.setVisibility(View.GONE);
            return;
        }
        String objectScore = getString(R.string.ele_exp_ped_object) + TITLE_SPACE;
        if (userExamSession.getObjectiveScore() == null) {
            objectScore += "-";
        } else {
            objectScore += NumberUtil.decimalFormatScore(userExamSession.getObjectiveScore(),1) + getString(R.string.ele_exp_ped_score_unit);
        }
        mTvResultObjectScore.setText(objectScore);
    }

    /**
     * Same rules as the objective row, but driven by the subjective stats and the subjective
     * score.
     */
    private void setSubjectScore(UserExamSession userExamSession) {
        if(!mOnlineExamDetail.showScore()){
            mTvResultSubjectScore.setVisibility(View.GONE);
            return;
        }

        //设置主观题分数
        if(hasSubject()){
            mTvResultSubjectScore.setVisibility(View.VISIBLE);
        } else {
            mTvResultSubjectScore.setVisibility(View.GONE);
            return;
        }
        String subjectScore = getString(R.string.ele_exp_ped_subject) + TITLE_SPACE;
        if (userExamSession.getSubjectiveScore() == null) {
            subjectScore += "-";
        } else {
            subjectScore += NumberUtil.decimalFormatScore(userExamSession.getSubjectiveScore(),1) + getString(R.string.ele_exp_ped_score_unit);
        }
        mTvResultSubjectScore.setText(subjectScore);
    }

    /**
     * Only a positive fixed cost time is shown, formatted by DateUtils; zero or negative hides the
     * row.
     */
    private void setDuration(UserExamSession userExamSession) {
        if (userExamSession.getFixCostTime() > 0) {
            mTvResultTime.setVisibility(View.VISIBLE);
            String resultTime = getString(R.string.ele_exp_ped_duration_title) + TITLE_SPACE + DateUtils.formatRemainTime(getActivity(), userExamSession.getFixCostTime());
            mTvResultTime.setText(resultTime);
        } else {
            mTvResultTime.setVisibility(View.GONE);
        }
    }

    /**
     * A missing current session counts as status 0, so this returns true only after the score
     * result event and with status 1 or 2.
     */
    private boolean isShowCurrentScore(OnlineExamDetail onlineExamDetail) {
        boolean isShown = false;
        UserExamSession userExamSession = onlineExamDetail.getUserExamSession();
        int status = userExamSession != null ? userExamSession.getStatus() : 0;
        //已提交待批阅显示本次答题结果（来自成绩结果页面）
        if (mIsFromScoreResultActivity && (status == 2 || status == 1)) {
            isShown = true;
        }
        return isShown;
    }

    /**
     * 判断场次考试展示最高分（最新分）条件
     *
     * @param highestScoreUserExamSession
     * @return
     */
    private boolean isShowFieldBestResult(UserExamSession highestScoreUserExamSession) {
        //有提交过的答题记录
        return highestScoreUserExamSession != null && !TextUtils.isEmpty(highestScoreUserExamSession.getSubmitTime());
    }

    /**
     * No condition is checked; the history row is always visible after a refresh.
     */
    private void setHistoryBtnState() {
        mRlHistoryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hidden when rank is disabled, so a refresh can remove a row shown earlier.
     */
    private void setRankingBtnState(OnlineExamDetail onlineExamDetail) {
        if (BizViewUtil.rankEnabled(onlineExamDetail.getBizViewConfig())) {
            mRlRankingLayout.setVisibility(View.VISIBLE);
        } else {
            mRlRankingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnalyseBtn(final String sessionId) {
        mTvAnalyse.setVisibility(View.VISIBLE);
        mRlResult.setEnabled(true);
        mRlResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v.getId())){
                    return ;
                }

                boolean isShowQa = ExpCoreUtil.isTypeStatusOpen(mOnlineExamDetail.getModuleSettings(), 1);
                // The analysis screen always offers feedback, never offers marking, and offers QA
                // only when module setting type 1 is open.
                ExpFloatBtnConfig.Builder builder = new ExpFloatBtnConfig.Builder().setShowFeedback(true)
                        .setShowMark(false)
                        .setShowQa(isShowQa);
                if (isShowQa) {
                    Map<String, String> qaParams = ExpCoreUtil.generateQaParams("online_exam", mOnlineExamId, null, null, "exam3_biz_view", mPresenter.getExamName(), mOnlineExamId);
                    builder.setQaParam(qaParams);
                }

                StandardAnalyseContainerActivity.launch(OnlinePrepareActivity.this,
                        new StandardAnalyseContainerConfig.Builder()
                                .setSessionId(sessionId)
                                .setDramaDirectorClass(PeriodDramaAnalyseDirector.class)
                                .setFloatBtnConfig(builder.build())
                                .setExamName(mPresenter.getExamName())
                                .setResultMode(ResultShowModeUtil.get(mOnlineExamDetail))
                                .build());
            }
        });
    }

    @Override
    public void dismissAnalyseBtn() {
        mTvAnalyse.setVisibility(View.GONE);
        mRlResult.setEnabled(false);
    }

    /**
     * The sticky event is cleared so it is not delivered again, and the flag takes effect in
     * setResult on the next refreshView.
     */
    @ReceiveEvents(name = "ele.exp.ped.ON_PREPARE_SHOW_CURRENT_RESULT")
    private void fromScoreResultActivity() {
        EventBus.clearStickyEvents("ele.exp.ped.ON_PREPARE_SHOW_CURRENT_RESULT");
        mIsFromScoreResultActivity = true;
    }

    /**
     * Only sets the flag; the reload happens in the next onReadyResume.
     */
    @ReceiveEvents(name = "ele.exp.ped.refresh_prepare_fragment")
    private void refreshStatus() {
        ExpLog.d(TAG, "refreshStatus");
        EventBus.clearStickyEvents("ele.exp.ped.refresh_prepare_fragment");
        mIsRefreshByResume = true;
    }

    /**
     * Shows the tip that, when tapped, scrolls down to the certificate block.
     */
    @ReceiveEvents(name = "ele.exp.ped.ON_EXAM_CTF_APPLICABLE")
    private void showCtfTip() {
        mTvApplyCtfTip.setVisibility(View.VISIBLE);
    }

    @ReceiveEvents(name = "ele.exp.ped.ON_EXAM_SCROLL_TO_TOP")
    private void scrollToTop() {
        mSvDescription.smoothScrollTo(0, 0);
    }

    @Override
    public void setResponseBtnContent(String content, boolean enable) {
        setResponseBtnContent(content, null, enable);
    }

    @Override
    public void setResponseBtnContent(String content, String tip, boolean enable) {
        showResponseBtnFragment();

        mStatusBtnFragment.setContent(content);
        mStatusBtnFragment.setTip(tip);
        setResponseBtnEnable(enable);
        mStatusBtnFragment.setOnClickListener(this);
        showResponseLoading(false);
    }

    @Override
    public void setResponseBtnEnable(boolean enable) {
        mStatusBtnFragment.setEnabled(enable);
    }

    @Override
    public void showResponseBtnFragment() {
        mBottomBar.hideEnrollBtnView();
        Fragment rightFragment = mBottomBar.getRightFragment();
        if(rightFragment == null
                ||  rightFragment.getClass() != ExpResponseBtnFragment.class){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mBottomBar.addRightBtnView(transaction, mStatusBtnFragment);
        }
    }

    @Override
    public void showDiscountInfoView(boolean isShow) {
        if (mFlDiscountInfoContainer != null) {
            if (isShow) {
                mFlDiscountInfoContainer.setVisibility(View.VISIBLE);
                if (mFlDiscountInfoContainer.getChildCount() <= 0) {
                    Fragment discountInfoFragment = PayUtils.getDiscountInfoFragment(this, mOnlineExamId, hashCode());
                    if (discountInfoFragment != null) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fl_discount_info_container, discountInfoFragment);
                        transaction.commit();
                    }
                }
            } else {
                mFlDiscountInfoContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showPriceInfoView(boolean isShow) {
        if (mFlPriceContainer != null) {
            if (isShow) {
                mFlPriceContainer.setVisibility(View.VISIBLE);
            } else {
                mFlPriceContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPriceType(boolean isFree) {
        if (mTvFree != null && mFlPriceNotFreeContainer != null) {
            if (isFree) {
                mTvFree.setVisibility(View.VISIBLE);
                mFlPriceNotFreeContainer.setVisibility(View.GONE);
            } else {
                if (mFlPriceNotFreeContainer.getChildCount() <= 0) {
                    Fragment fragment = PayUtils.getPriceAndVIPInfoFragment(this, mOnlineExamId, hashCode());
                    if (fragment != null) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fl_price, fragment);
                        transaction.commit();
                    }
                }
                mTvFree.setVisibility(View.GONE);
                mFlPriceNotFreeContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showVipInfoView(boolean isShow) {
        if (mFlDiscountAndVipContainer != null) {
            if (isShow) {
                if (mFlDiscountAndVipContainer.getChildCount() <= 0) {
                    Fragment discountInfoFragment = PayUtils.getDiscountAndOpenVipFragment(this, mOnlineExamId, hashCode());
                    if (discountInfoFragment != null) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fl_discount_and_vip_container, discountInfoFragment);
                        transaction.commit();
                    }
                }
                mFlDiscountAndVipContainer.setVisibility(View.VISIBLE);
            } else {
                mFlDiscountAndVipContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showPayinfoDivider(boolean isShow) {
        if (mVPayInfoDivider != null) {
            if (isShow) {
                mVPayInfoDivider.setVisibility(View.VISIBLE);
            } else {
                mVPayInfoDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showEnrollInfoView(boolean isShow) {
        if (mFlEnrollInfoContainer != null) {
            if (isShow) {
                if (mFlEnrollInfoContainer.getChildCount() <= 0) {
                    Fragment discountInfoFragment = EnrollUtils.getEnrollInfoFragment(this, mOnlineExamId, hashCode());
                    if (discountInfoFragment != null) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fl_enroll_info_container, discountInfoFragment);
                        transaction.commit();
                    }
                }
                mFlEnrollInfoContainer.setVisibility(View.VISIBLE);
                mVEnrollInfoDivider.setVisibility(View.VISIBLE);
            } else {
                mFlEnrollInfoContainer.setVisibility(View.GONE);
                mVEnrollInfoDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCart(boolean isShow) {
        if (mSimpleHeader != null) {
            if (isShow) {
                mSimpleHeader.bindRightView(R.drawable.ele_exp_ped_ic_cart, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayUtils.gotoCartActivity(OnlinePrepareActivity.this);
                    }
                });
            } else {
                mSimpleHeader.bindRightView(0, "", null);
            }
        }
    }

    @Override
    public void setIsRefreshByResume(boolean isRefreshByResume) {
        mIsRefreshByResume = isRefreshByResume;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSrlPrepare.setRefreshing(refreshing);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mSrlPrepare.setRefreshing(false);
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable throwable) {
        mLoadingAndTipView.showFail(throwable, new LoadingAndTipView.ClickRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.start();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setEnrollBtn(Fragment fragment) {

        if (mBottomBar != null) {
            mBottomBar.hideRightBtnView();
            mBottomBar.hideLeftBtnView();
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragment == null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                mBottomBar.addEnrollBtnView(transaction, fragment);
            } else {
                if (mBottomBar.getEnrollViewChildCount() <= 0) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    mBottomBar.addEnrollBtnView(transaction, fragment);
                } else {
                    mPresenter.refreEnrollBtn();
                    mBottomBar.showEnrollBtnView();
                }
            }
        }
    }

    @Override
    public void onItemClick(int id) {

        if (R.id.ele_exp_menu_item_wrong_question == id && mOnlineExamDetail != null) {
            OnlineExam onlineExam = mOnlineExamDetail.getOnlineExam();
            if (onlineExam != null) {
                ExamPlayerAnalyticsUtil.errorBookClick(mPresenter.getExamId());
                GoPageHelper.toWqOnlineExamList(this, onlineExam.getName(), onlineExam.getId());
            }
        }
    }

    @Override
    public void onBtnClick() {
        mPresenter.clickResponseBtn();
    }

    @ReceiveEvents(name = "ele.exp.ped.isShowPayInfo")
    private void onPayInfoEvent(MapScriptable param){
        if(param != null && param.containsKey("KEY_ELENROLL_TARGET_HASHCODE")){
            int targetHashCode = (int)param.get("KEY_ELENROLL_TARGET_HASHCODE");
            Activity activity = getActivity();
            if(activity != null && targetHashCode == hashCode() && mPresenter != null){
                mPresenter.refreshEnrollInfo(param);
            }
        }
    }

    @ReceiveEvents(name = "ele.exp.ped.isShowBuyBtn")
    private void onShowBuyBtnEvent(MapScriptable param){
        if(param != null && param.containsKey("KEY_ELENROLL_TARGET_HASHCODE")){
            int targetHashCode = (int)param.get("KEY_ELENROLL_TARGET_HASHCODE");
            Activity activity = getActivity();
            if(activity != null && targetHashCode == hashCode()){
                if(param.containsKey("KEY_ELENROLL_IS_SHOW_BUY_BTN")){
                    boolean isShow = (boolean)param.get("KEY_ELENROLL_IS_SHOW_BUY_BTN");
                    showCart(isShow);
                }
            }
        }
    }

    /**
     * True only when every link from detail to session, exam and mark strategy is present and the
     * subjective mark strategy equals 2; any null link yields false.
     */
    private boolean isAutonomousMark(){
        if(mOnlineExamDetail != null){
            PeriodicExamSession periodicExamSession = mOnlineExamDetail.getPeriodicExamSession();
            if(periodicExamSession != null){
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if(exam != null){
                    MarkStrategy markStrategy = exam.getMarkStrategy();
                    if(markStrategy != null && markStrategy.getSubjectiveMarkStrategy() == 2){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isMarkCando(){
        return true;
    }

    /**
     * True when the paper stats report at least one objective question; a missing detail, stats or
     * count of 0 yields false.
     */
    private boolean hasObject(){
        boolean hasObjectStats = false;
        if(mOnlineExamDetail != null) {
            UserPaperMarkStat userPaperMarkStat = mOnlineExamDetail.getUserPaperMarkStat();
            if(userPaperMarkStat != null) {
                QuestionStat objectStats = userPaperMarkStat.getObjectStats();
                if(objectStats != null && objectStats.getQuestionCount() > 0) {
                    hasObjectStats = true;
                }
            }
        }

        return hasObjectStats;
    }

    /**
     * Same check as hasObject but on the subjective stats; setSubjectScore and the waiting-status
     * texts depend on it.
     */
    private boolean hasSubject(){
        boolean hasSubjectStats = false;
        if(mOnlineExamDetail != null) {
            UserPaperMarkStat userPaperMarkStat = mOnlineExamDetail.getUserPaperMarkStat();
            if(userPaperMarkStat != null) {
                QuestionStat subjectStats = userPaperMarkStat.getSubjectStats();
                if(subjectStats != null && subjectStats.getQuestionCount() > 0) {
                    hasSubjectStats = true;
                }
            }
        }
        return hasSubjectStats;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ExamPlayerAnalyticsUtil.outPage(mPresenter.getExamId());
    }
}
