/*
 * Title bar for a PK answering screen that shows the current user's score and progress bar and,
 * unless the mode is self-answering, a defender panel with avatar, name, score and a second bar.
 * The fragment reads a PkTitleBarConfig from its arguments, lays out its views by PK progress type
 * in initView, and builds a PkTitleBarPresenter that pushes scores and progress back through the
 * contract setters. A question-mark bus event drives updates: it records an analytics click and
 * asks the presenter to recompute scores for every question but the last.
 */
package com.nd.ele.android.exp.pk.vp.container.title;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.PkProgressType;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.data.model.UserInfo;
import com.nd.ele.android.exp.core.extra.titlebar.BaseResponseTitleBarFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.pk.vp.widget.RollProgressBar;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

/**
 * pk-TitleBar
 */
public class PkTitleBarFragment extends BaseResponseTitleBarFragment implements PkTitleBarContract.View {

    public static final String TAG = "PkTitleBarFragment";

    private ImageView mIvChallengeAvatar;
    private TextView mTvChallengeScore;
    private RelativeLayout mRlDefender;
    private ImageView mIvDefenderAvatar;
    private TextView mTvDefenderName;
    private TextView mTvDefenderScore;
    private RollProgressBar mSbChallenge;
    private RollProgressBar mSbDefender;
    private View mSeekBarDivider;

    private PkTitleBarContract.Presenter mPresenter;

    private float mCurrentMineSocre;

    /**
     * Read back from the argument stored under this same key in newInstance; if the two keys
     * differ the config stays null, and initView and getStartAnswerInfo then dereference null.
     */
    @Restore("pk_container_config")
    private PkTitleBarConfig mPkTitleBarConfig;

    public static PkTitleBarFragment newInstance(PkTitleBarConfig pkTitleBarConfig) {
        return (PkTitleBarFragment) FragmentBuilder.create(new PkTitleBarFragment())
                .putSerializable("pk_container_config", pkTitleBarConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_titlebar;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        mPresenter = new PkTitleBarPresenter(this, mPkTitleBarConfig);
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guards against a stop that arrives before afterCreate has created the presenter; this
        // class does not subscribe again on a later restart.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    protected StartAnswerInfo getStartAnswerInfo() {
        return mPkTitleBarConfig.getStartAnswerInfo();
    }

    @Override
    protected void initView() {
        super.initView();

        mIvChallengeAvatar = (ImageView) findView(R.id.iv_my_avatar);
        mTvChallengeScore = (TextView) findView(R.id.tv_my_score_title);
        mRlDefender = (RelativeLayout) findView(R.id.rl_defender);
        mIvDefenderAvatar = (ImageView) findView(R.id.iv_defender_avatar);
        mTvDefenderName = (TextView) findView(R.id.tv_defender_name);
        mTvDefenderScore = (TextView) findView(R.id.tv_defender_score);
        mSbChallenge = (RollProgressBar) findView(R.id.sb_challenger);
        mSbDefender = (RollProgressBar) findView(R.id.sb_defender);
        mSeekBarDivider = findView(R.id.view_divider);

        // Both score labels start at zero, and zero is kept as the user's score until the
        // presenter reports a value.
        setChallengeScore(0F);
        setDefenderScore(0F);
        setAvatar(mIvChallengeAvatar, UCManagerUtil.getUserAvatar());

        mTvTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpExtraEventProvider.postManualSubmit();
            }
        });

        // 自问自答,不需要显示分数PK
        if (mPkTitleBarConfig.getPkProgressType() == PkProgressType.ANSWER) {
            // Self-answering mode never makes the defender panel visible, so the timer is pinned
            // to the right edge, vertically centred, with a 6 dp right margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = ResourceUtils.dpToPx(getContext(), 6F);
            mTvTimer.setLayoutParams(params);
        } else {
            mRlDefender.setVisibility(View.VISIBLE);

            String avatarUrl = null;
            UserInfo userInfo = mPkTitleBarConfig.getDefenderUserInfo();

            if (userInfo != null) {
                avatarUrl = userInfo.getIcon();
                mTvDefenderName.setText(userInfo.getName());
                mTvDefenderName.setContentDescription(userInfo.getName() + getString(R.string.ele_exp_pk_current_score));
            }
            // With no defender info the URL stays null, and Glide is left to show the empty-avatar
            // placeholder.
            setAvatar(mIvDefenderAvatar, avatarUrl);

            if (mPkTitleBarConfig.getPkProgressType() == PkProgressType.WAIT) {
                // While waiting for the defender, the score label shows a waiting text at 10 sp
                // instead of a number, and the defender bar and divider are not shown.
                mTvDefenderScore.setText(R.string.ele_exp_pk_wait_response);
                mTvDefenderScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F);
            } else {
                // Any other type, such as CHALLENGE, shows both bars with the divider between them
                // and gives the challenger bar an animated thumb.
                mSeekBarDivider.setVisibility(View.VISIBLE);
                mSbDefender.setVisibility(View.VISIBLE);
                mSbChallenge.setThumb(getResources().getDrawable(R.drawable.ele_exp_pk_challenge_seekbar_thumb_anim));
            }
        }
    }

    @Override
    protected TextView getTimerView() {
        // Supplies the timer text view to the base title bar.
        return (TextView) findView(R.id.btn_timer);
    }

    @Override
    public void setChallengeScore(float score) {
        // Kept so that collectDataNextSubjectClick can report the latest score.
        mCurrentMineSocre = score;
        setScore(mTvChallengeScore, score);
    }

    @Override
    public void setDefenderScore(float score) {
        setScore(mTvDefenderScore, score);
    }

    private void setScore(TextView tvScore, float score) {
        // The score is formatted through NumberUtil with 1 as the second argument, then inserted
        // into the score-unit string.
        tvScore.setText(getString(R.string.ele_exp_core_score_unit, NumberUtil.decimalFormatScore(score, 1)));
    }

    @Override
    public void setChallengeProgress(int progress) {
        mSbChallenge.setProgressAnim(progress, 500);
    }

    @Override
    public void setDefenderProgress(int progress) {
        mSbDefender.setProgressAnim(progress, 500);
    }

    private void setAvatar(final ImageView ivAvatar, String avatarUrl) { // 设置圆形头像
        Glide.with(getContext())
                .load(avatarUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ele_exp_core_avatar_empty)
                .into(new BitmapImageViewTarget(ivAvatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wraps the loaded bitmap in a circular drawable instead of setting it as
                        // is; the earlier centerCrop fills the view's bounds first.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);

                        circularBitmapDrawable.setCircular(true);
                        ivAvatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * False for both WAIT and ANSWER, so only challenge mode updates the defender side.
     */
    private boolean isPkChallenge() {
        return mPkTitleBarConfig.getPkProgressType() == PkProgressType.CHALLENGE;
    }

    /**
     * Runs for each mark event on the bus. The analytics click is sent for every non-null mark,
     * including the last question, before the position check.
     */
    @ReceiveEvents(name = "ele.exp.core.ON_QUESTION_MARK")
    private void updateScoreAndPassRate(QuestionMarkInfo challengeQuestionMarkInfo) {
        if (challengeQuestionMarkInfo == null) {
            ExpLog.e("PkTitleBarFragment#updateScoreAndPassRate()", "questionMarkInfo is null");
        } else {
            collectDataNextSubjectClick();
            // 如果不是最后一道题
            if (challengeQuestionMarkInfo.getPosition() < ExpCacheManager.getInstance().getProblemContext().getCurrentQuizCount() - 1) {
                // Reached only when position < current quiz count - 1; with 5 questions, positions
                // 0 to 3 update scores, and position 4, the last, does not.
                mPresenter.updateChallengeScoreAndPassRate(challengeQuestionMarkInfo);
                if (isPkChallenge()) {
                    // The defender's score is looked up by the same question position the
                    // challenger just answered.
                    mPresenter.updateDefenderScoreAndPassRate(challengeQuestionMarkInfo.getPosition());
                }
            }
        }
    }

    private void collectDataNextSubjectClick() {
        // mCountDownTimeSec comes from the base title bar; the score is whatever setChallengeScore
        // last stored, which is zero before any update.
        ExamPlayerAnalyticsUtil.nextSubjectClick(mPkTitleBarConfig.getPkId(), mCurrentMineSocre, mCountDownTimeSec);
    }
}
