/*
 * Builds the header of an online exam result screen by inflating a layout, caching its child views
 * and filling them from a PeriodicResultAndQuestionMark. refreshView stores the result, the
 * launching context and the exam id in fields. If the periodic session, the user session and the
 * exam are all present, it then loads the cover, sets the analysis and esoterica buttons and
 * renders the status, correct count, objective and subjective scores, duration and the total-score
 * ring. The helpers hasObject, hasSubject, isAutonomousMark, getExamName and getResultShowMode
 * read the stored result, so they give real answers only after refreshView has run. The analysis
 * button's click handler reads these same fields when it is clicked, not when it is set up.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.AccessibilityUtils;
import com.nd.ele.android.exp.common.utils.DateUtils;
import com.nd.ele.android.exp.common.widget.RingProgressBar;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.core.utils.ExpCoreUtil;
import com.nd.ele.android.exp.data.model.AnalysisStrategy;
import com.nd.ele.android.exp.data.model.MarkStrategy;
import com.nd.ele.android.exp.data.model.QuestionStat;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.UserPaperMarkStat;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.util.Map;

/**
 * 成绩页面头部view
 */

public class OnlineResultHeaderView extends LinearLayout {

    private static final String TAG = "PeriodResultHeaderView";
    private View mRootView;
    private ImageView mIvCover;
    private RelativeLayout mRlAnalyseLayout;
    private RelativeLayout mRlEsotericaLayout;
    private RingProgressBar mRpbResult;
    private TextView mTvResultStatus;
    private TextView mTvResultValue;
    private TextView mTvResultUnit;
    private TextView mTvResultCorrectCount;
    private LinearLayout mLlResultTimeLayout;
    private TextView mTvResultTime;
    private LinearLayout mLlObjectScoreLayout;
    private TextView mTvObjectScore;
    private LinearLayout mLlSubjectScoreLayout;
    private TextView mTvSubjectScore;

    /**
     * Context used to launch the analysis activity from the click handler. It is set by
     * refreshView and can differ from this view's own context.
     */
    private Context mStartActivityContext;
    private String mOnlineExamId;
    /**
     * Assigned before any null check in refreshView, so passing null clears it. Every helper then
     * falls back to false, null or mode 0.
     */
    private PeriodicResultAndQuestionMark mResultAndQuestionMark;
    /**
     * Assigned only when the session, user session and exam are all non-null. An early return in
     * refreshView leaves the value from any earlier refresh in place, and that value is what the
     * analysis click launches with.
     */
    private String mSessionId;

    public OnlineResultHeaderView(Context context) {
        this(context, null);
    }

    /**
     * initView must run before supportAccessibility because the latter uses the layout fields that
     * initView fills.
     */
    public OnlineResultHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        supportAccessibility();
    }

    protected void initView() {
        // Inflating with this view as root attaches the layout to it. findView depends on
        // mRootView being set here, and returns null for every id otherwise.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.ele_exp_ped_view_online_header_result, this);

        mIvCover = findView(R.id.iv_cover);
        mRlAnalyseLayout = findView(R.id.rl_analyse);
        mRlEsotericaLayout = findView(R.id.rl_esoterica);
        mRpbResult = findView(R.id.rpb_result);
        mTvResultStatus = findView(R.id.tv_result_pass_state);
        mTvResultValue = findView(R.id.tv_result_value);
        mTvResultUnit = findView(R.id.tv_result_unit);
        mTvResultCorrectCount = findView(R.id.tv_result_correct_count);

        mLlResultTimeLayout = findView(R.id.ll_result_duration);
        mTvResultTime = findView(R.id.tv_result_duration);

        mLlObjectScoreLayout = findView(R.id.ll_result_object_score);
        mTvObjectScore = findView(R.id.tv_result_object_score);
        mLlSubjectScoreLayout = findView(R.id.ll_result_subject_score);
        mTvSubjectScore = findView(R.id.tv_result_subject_score);
    }

    private void supportAccessibility(){
        AccessibilityUtils.setBtnContentDescription(mRlAnalyseLayout,R.string.ele_exp_ped_analyse);
        AccessibilityUtils.setBtnContentDescription(mRlEsotericaLayout,R.string.ele_exp_ped_esoterica);
    }

    /**
     * 刷新视图
     * @param startActivityContext  //启动Activity的Context
     * @param resultAndQuestionMark
     * @param examName 考试的名称
     * @param onlineExamId 考试id
     */
    public void refreshView(Context startActivityContext, PeriodicResultAndQuestionMark resultAndQuestionMark, String examName, String onlineExamId) {
        // These are stored even when the result turns out unusable, so a later click or helper
        // call sees the latest arguments.
        mResultAndQuestionMark = resultAndQuestionMark;
        mStartActivityContext = startActivityContext;
        mOnlineExamId = onlineExamId;

        if (null == resultAndQuestionMark) {
            return;
        }

        PeriodicExamSession periodExamSession = resultAndQuestionMark.getPeriodicExamSession();
        UserExamSession userExamSession = resultAndQuestionMark.getUserExamSession();
        boolean isCanAnalyse = resultAndQuestionMark.isCanAnalysis();
        // Each early return leaves all child views showing whatever an earlier refresh put there.
        if (null == periodExamSession || null == userExamSession) {
            return;
        }

        PeriodicExamSession.Exam exam = periodExamSession.getExam();
        if (null == exam) {
            return;
        }
        mSessionId = userExamSession.getUserExamSessionId();

        // Glide shows the placeholder drawable while the cover URL loads.
        Glide.with(getContext()).load(exam.getCoverUrl()).placeholder(R.drawable.ele_exp_ped_bg_cover).into(mIvCover);

        //分析按钮状态
        setAnalyseBtnState(isCanAnalyse, examName);
        //秘籍按钮状态
        setEsotericaBtnState();

        setBestResult(exam, userExamSession);
    }

    private void setBestResult(PeriodicExamSession.Exam exam, UserExamSession userExamSession) {
        // Each setter reads the status from userExamSession on its own, so the sections can be
        // updated in any order. The status badge and the score ring both rely on the same
        // hasSubject / isAutonomousMark check for status 1.
        setResultStatusView(userExamSession);

        setCorrectCountView(userExamSession);

        setObjectScore(userExamSession);

        setSubjectScore(userExamSession);

        setDuration(userExamSession);

        setUserTotalScore(exam, userExamSession);
    }

    private void setResultStatusView(UserExamSession userExamSession) {
        //待批改
        if (userExamSession.getStatus() == 1) {
            // For status 1, the wait_grade text is chosen only when the paper has subjective
            // questions, no subjective score yet exists and the exam's subjective mark strategy is
            // 2. Every other status-1 case gets wait_for_mark, with the same background colour.
            if (hasSubject() && null == userExamSession.getSubjectiveScore() && isAutonomousMark()) {
                mTvResultStatus.setVisibility(VISIBLE);
                mTvResultStatus.setBackgroundColor(getResources().getColor(R.color.color17));
                mTvResultStatus.setText(R.string.ele_exp_ped_result_status_wait_grade);
            } else {
                mTvResultStatus.setVisibility(VISIBLE);
                mTvResultStatus.setBackgroundColor(getResources().getColor(R.color.color17));
                mTvResultStatus.setText(R.string.ele_exp_ped_status_wait_for_mark);
            }
        } else {
            // Any status other than 1, including 2, hides the badge.
            mTvResultStatus.setVisibility(GONE);
        }
    }

    private void setCorrectCountView(UserExamSession userExamSession) {
        //正确题数的显示
        int status = userExamSession.getStatus();
        int totalCount = userExamSession.getTotalQuestionNumber();
        if (status == 2) {
            //做完考试了
            int correctCount = userExamSession.getCorrectQuestionNumber();
            // With 7 correct out of 10 the text is "7/10", and the span covers indices 0 to 1, so
            // only "7" is coloured. With 12 of 20 the span length is 2.
            SpannableString correctCountText = new SpannableString(correctCount + "/" + totalCount);
            correctCountText.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_color20)), 0,  String.valueOf(correctCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvResultCorrectCount.setText(correctCountText);
        } else {
            //未出成绩时不显示正确题数
            String correctCountText = "-/" + totalCount;
            mTvResultCorrectCount.setText(correctCountText);
        }
    }

    private void setUserTotalScore(PeriodicExamSession.Exam exam, UserExamSession userExamSession) {
        //环形进度条布局,完成考试的时候显示
        int status = userExamSession.getStatus();
        int percent;
        String resultContentDescription = getContext().getString(R.string.ele_exp_ped_current_score);
        // Only statuses 2 and 1 are handled. Any other status leaves the value text, unit and ring
        // as they were.
        if (status == 2) {
            //做完考试了
            boolean isPass = userExamSession.isPassed();
            int colorId = isPass ? R.color.ele_exp_color20 : R.color.ele_exp_color13;
            //考试考是合格率的展示方式
            int passModel = exam.getPassModel();
            // Pass models 1 and 2 show the accuracy as a whole percentage with a "%" unit. Any
            // other model shows the raw score in score units.
            if (passModel == 1 || passModel == 2) {
                percent = userExamSession.getAccuracy();
                mTvResultValue.setText(String.valueOf(percent));
                resultContentDescription = resultContentDescription + percent + "%";

                mTvResultValue.setContentDescription(resultContentDescription);
                mTvResultUnit.setText("%");
                // The percent sign is already spoken in the value's content description, so the
                // unit view is excluded from accessibility to avoid reading it twice.
                AccessibilityUtils.setNoAccessibility(mTvResultUnit);
            } else {
                //考试考的是分数的展示方式

                float score = userExamSession.getScore();
                // The displayed score is formatted to one decimal before clamping, so a score
                // above the paper total is still shown as it is.
                String scoreText = NumberUtil.decimalFormatScore(score, 1);
                mTvResultValue.setText(scoreText);
                resultContentDescription = resultContentDescription + scoreText;
                mTvResultValue.setContentDescription(resultContentDescription);
                mTvResultUnit.setText(R.string.ele_exp_ped_score_unit);

                int paperTotalScore = exam.getTotalScore();
                // Clamping keeps the ring at no more than 100 percent. For example, score 45.5
                // with a total of 60 gives 0.758 × 100 = 75.8, which the int cast truncates to 75.
                if (score > paperTotalScore) {
                    score = paperTotalScore;
                }
                percent = (int) ((score / paperTotalScore) * 100);
            }
            mTvResultValue.setTextColor(getResources().getColor(colorId));

            // The ring and the value text share the pass/fail colour: color20 when passed, color13
            // otherwise.
            mRpbResult.setFgColor(colorId);
            mRpbResult.setPerCent(percent);
        } else if (status == 1) {
            // Mirrors the status-1 choice in setResultStatusView, so the spoken description
            // matches the badge text.
            if (hasSubject() && null == userExamSession.getSubjectiveScore() && isAutonomousMark()) {
                resultContentDescription = resultContentDescription + getContext().getString(R.string.ele_exp_ped_result_status_wait_grade);
            } else {
                resultContentDescription = resultContentDescription + getContext().getString(R.string.ele_exp_ped_status_wait_for_mark);
            }

            //待批改时不显示得分率
            mTvResultUnit.setVisibility(View.GONE);
            percent = 0;
            mRpbResult.setPerCent(percent);
            mTvResultValue.setTextColor(getResources().getColor(R.color.ele_exp_color5));
            mTvResultValue.setText("?");
            mTvResultValue.setContentDescription(resultContentDescription);
        }
    }

    private void setObjectScore(UserExamSession userExamSession) {

        //最终客观题得分的显示
        if (hasObject()) {
            mLlObjectScoreLayout.setVisibility(VISIBLE);
            String scoreObjectiveText;
            // A null objective score shows "-". Otherwise the score is formatted to one decimal
            // and followed by the score unit. The row appears only when the mark stat reports at
            // least one objective question.
            if (null == userExamSession.getObjectiveScore()) {
                scoreObjectiveText = "-";
            } else {
                scoreObjectiveText = NumberUtil.decimalFormatScore(userExamSession.getObjectiveScore(), 1) + getContext().getString(R.string.ele_exp_ped_score_unit);
            }
            mTvObjectScore.setText(scoreObjectiveText);
        } else {
            mLlObjectScoreLayout.setVisibility(GONE);
        }
    }

    private void setSubjectScore(UserExamSession userExamSession) {
        //最终主观题得分的显示
        String scoreSubjectiveText;
        if (hasSubject()) {
            mLlSubjectScoreLayout.setVisibility(VISIBLE);
            // Same rule as the objective row: a null score shows "-" and a present score shows one
            // decimal plus the unit.
            if (null == userExamSession.getSubjectiveScore()) {
                scoreSubjectiveText = "-";
            } else {
                scoreSubjectiveText = NumberUtil.decimalFormatScore(userExamSession.getSubjectiveScore(), 1) + getContext().getString(R.string.ele_exp_ped_score_unit);
            }
            mTvSubjectScore.setText(scoreSubjectiveText);
        } else {
            mLlSubjectScoreLayout.setVisibility(GONE);
        }
    }

    private void setDuration(UserExamSession userExamSession) {
        //做题用时
        if (userExamSession.getFixCostTime() > 0) {
            mLlResultTimeLayout.setVisibility(VISIBLE);
            mTvResultTime.setText(DateUtils.formatRemainTime(getContext(), userExamSession.getFixCostTime()));
        } else {
            mLlResultTimeLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置分析按钮状态
     *
     * @param showAnalyse key-value中标识是否显示分析
     */
    private void setAnalyseBtnState(boolean showAnalyse, final String examName) {
        if (showAnalyse) {
            mRlAnalyseLayout.setVisibility(View.VISIBLE);
            mRlAnalyseLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that FastClickUtil treats as a rapid repeat for this view id are
                    // dropped before any analytics or launch.
                    if (FastClickUtil.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    // Analytics are recorded before launching. collectDataAnalyse sends -1 as the
                    // score when the user session is missing.
                    collectDataAnalyse(mResultAndQuestionMark);

                    // The QA float button is shown only when module setting type 1 is open. The QA
                    // parameters are built only in that case.
                    boolean showQa = ExpCoreUtil.isTypeStatusOpen(mResultAndQuestionMark.getModuleSettings(), 1);
                    ExpFloatBtnConfig.Builder floatBtnConfigBuilder = new ExpFloatBtnConfig.Builder()
                            .setShowFeedback(true)
                            .setShowQa(showQa)
                            .setShowMark(false);
                    if (showQa) {
                        // The online exam id is passed both as the business id and as the last
                        // argument, and the exam name is read at click time through getExamName.
                        Map<String, String> qaParam = ExpCoreUtil.generateQaParams("online_exam"
                                , mOnlineExamId
                                , null
                                , null
                                , "exam3_biz_view"
                                , getExamName()
                                , mOnlineExamId);

                        floatBtnConfigBuilder.setQaParam(qaParam);
                    }

                    // Uses the context, session id and examName current at click time. The result
                    // mode comes from the exam's analysis strategy, and the mark button is always
                    // turned off.
                    StandardAnalyseContainerActivity.launch(mStartActivityContext,
                            new StandardAnalyseContainerConfig.Builder()
                                    .setSessionId(mSessionId)
                                    .setDramaDirectorClass(PeriodDramaAnalyseDirector.class)
                                    .setFloatBtnConfig(floatBtnConfigBuilder.build())
                                    .setExamName(examName)
                                    .setResultMode(getResultShowMode())
                                    .build());
                }
            });
        } else {
            mRlAnalyseLayout.setVisibility(View.GONE);
        }
    }

    private void collectDataAnalyse(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        if (null == resultAndQuestionMark) {
            return;
        }
        // -1 stands for a missing user session in the analytics call.
        float score = -1;
        UserExamSession userExamSession = resultAndQuestionMark.getUserExamSession();
        if (userExamSession != null) {
            score = userExamSession.getScore();
        }
        ExamPlayerAnalyticsUtil.historicalDetailedViewAnalysisClick(score, mOnlineExamId);
    }

    /**
     * Walks result → periodic session → exam and returns null if any link is missing.
     */
    public String getExamName() {
        String name = null;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestionMark.getPeriodicExamSession();
            if (null != periodicExamSession) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (null != exam) {
                    name = exam.getName();
                }
            }
        }
        return name;
    }

    private void setEsotericaBtnState() {
        // The esoterica button is hidden on every refresh.
        mRlEsotericaLayout.setVisibility(View.GONE);
    }

    /**
     * 是否是自主评分
     */
    private boolean isAutonomousMark() {
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession session = mResultAndQuestionMark.getPeriodicExamSession();
            if (null != session) {
                PeriodicExamSession.Exam exam = session.getExam();
                if (null != exam) {
                    MarkStrategy markStrategy = exam.getMarkStrategy();
                    if (null != markStrategy) {
                        //自主评分
                        return markStrategy.getSubjectiveMarkStrategy() == 2;
                    }
                }
            }
        }
        return false;
    }

    private boolean hasObject() {
        if (null != mResultAndQuestionMark) {
            UserPaperMarkStat userPaperMarkStat = mResultAndQuestionMark.getUserPaperMarkStat();
            if (null != userPaperMarkStat) {
                QuestionStat objectStats = userPaperMarkStat.getObjectStats();
                // Needs objective stats that exist and have a question count above zero. A missing
                // mark stat or a missing result yields false.
                return null != objectStats
                        && objectStats.getQuestionCount() > 0;
            }
        }
        return false;
    }

    private boolean hasSubject() {
        if (null != mResultAndQuestionMark) {
            UserPaperMarkStat userPaperMarkStat = mResultAndQuestionMark.getUserPaperMarkStat();
            if (null != userPaperMarkStat) {
                QuestionStat subjectStats = userPaperMarkStat.getSubjectStats();
                // Same rule as hasObject, applied to the subjective stats.
                return null != subjectStats
                        && subjectStats.getQuestionCount() > 0;
            }
        }
        return false;
    }

    private <T> T findView(@IdRes int id) {
        // The cast is unchecked, so a mismatched target type at the call site fails with
        // ClassCastException at the assignment, not here.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    private int getResultShowMode() {
        Boolean showQuestionScore = null;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession session = mResultAndQuestionMark.getPeriodicExamSession();
            if (null != session) {
                PeriodicExamSession.Exam exam = session.getExam();
                if (null != exam) {
                    AnalysisStrategy strategy = exam.getAnalysisStrategy();
                    if (null != strategy) {
                        //本次考试结果是否显示题目分值
                        showQuestionScore = strategy.isShowQuestionScore();
                    }
                }
            }
        }
        // Mode 0 when no analysis strategy is reachable, 1 when the strategy hides question scores
        // and 2 when it shows them.
        int resultMode = 0;
        if (showQuestionScore != null) {
            resultMode = showQuestionScore ? 2 : 1;
        }

        return resultMode;
    }


}
