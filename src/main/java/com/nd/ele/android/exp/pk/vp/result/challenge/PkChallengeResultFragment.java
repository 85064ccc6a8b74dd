/*
 * Shows one PK challenge record and wires its buttons to a PkChallengeResultPresenter made in
 * afterCreate from the record id and answer time arguments. The presenter starts only after the
 * listeners are set, and reports back through setLoadingIndicator, refreshView, showErrorIndicator
 * and showShareBtn. refreshView works out from the challenger whether the current user is the
 * challenger, and uses that to pick the outcome text and whose points are shown. On destroy the
 * presenter first gets onPkReturn, then ends its subscriptions.
 */
package com.nd.ele.android.exp.pk.vp.result.challenge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import com.nd.ele.android.exp.data.model.pk.PkAnswer;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.pk.common.utlis.PkUserUtils;
import com.nd.ele.android.exp.pk.vp.base.PkBaseFragment;
import com.nd.hy.ele.common.widget.util.ErrorHandlerUtil;

/**
 * The result of a PK challenge: the PK, each side with its score, the outcome for the user and
 * the points won or lost; challenge again, change the opponent, share.
 */
public class PkChallengeResultFragment extends PkBaseFragment implements PkChallengeResultContract.View {

    private static final String PK_RECORD_ID = "pk_record_id";
    private static final String USER_LATEST_ANSWER_TIME = "user_latest_answer_time";

    private PkChallengeResultContract.Presenter mPresenter;
    private TextView mTvState;
    private View mShareBtn;

    public static PkChallengeResultFragment newInstance(String pkRecordId, String userLatestAnswerTime) {
        PkChallengeResultFragment fragment = new PkChallengeResultFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PK_RECORD_ID, pkRecordId);
        arguments.putString(USER_LATEST_ANSWER_TIME, userLatestAnswerTime);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_challenge_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mTvState = (TextView) findView(R.id.tv_state);
        mShareBtn = findView(R.id.btn_share);
        // mTvState and mShareBtn are assigned first because the View callbacks use them without a
        // null check.
        mPresenter = new PkChallengeResultPresenter(getDataLayer(), this, SchedulerProvider.getInstance(),
                getArguments().getString(PK_RECORD_ID), getArguments().getString(USER_LATEST_ANSWER_TIME));
        findView(R.id.btn_challenge_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.goChallenge(false);
            }
        });
        findView(R.id.btn_change_opponent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.goChallenge(true);
            }
        });
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickShareBtn(getActivity());
            }
        });
        // Started last, so any callback it makes finds the presenter field and all button
        // listeners already in place.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null test covers a destroy that comes before afterCreate has run.
        if (mPresenter != null) {
            mPresenter.onPkReturn();
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        mTvState.setVisibility(active ? View.VISIBLE : View.GONE);
        mTvState.setText(R.string.ele_state_loading);
    }

    @Override
    public boolean isAddedFragment() {
        return isAdded();
    }

    @Override
    public void refreshView(PkRecord pkRecord) {
        // This one flag decides both the outcome text and which side's points are shown below.
        boolean isMeChallenger = PkUserUtils.isCurrentUserChallenger(pkRecord.getChallenger());
        ((TextView) findView(R.id.tv_pk_name)).setText(pkRecord.getName());
        showSide(R.id.tv_challenger, pkRecord.getChallenger(), pkRecord.getChallengerPkAnswer());
        showSide(R.id.tv_defender, pkRecord.getDefender(), pkRecord.getDefenderPkAnswer());
        ((TextView) findView(R.id.tv_outcome)).setText(getOutcome(pkRecord.getStatus(), isMeChallenger));
        // Only the current user's side is shown; for example, a user who is the defender sees
        // getDefenderPkPoint as formatted by NumberUtil.formatPoint.
        int point = isMeChallenger ? pkRecord.getChallengerPkPoint() : pkRecord.getDefenderPkPoint();
        ((TextView) findView(R.id.tv_pk_point)).setText(getString(R.string.ele_exp_pk_point_change,
                NumberUtil.formatPoint(point)));
    }

    private void showSide(int viewId, UcUserDisplay user, PkAnswer answer) {
        // A side with no answer, or an answer with no exam session, shows a dash instead of a
        // score; otherwise its session score goes through NumberUtil.decimalFormatScore.
        String score = answer == null || answer.getUserExamSession() == null ? "-"
                : NumberUtil.decimalFormatScore(answer.getUserExamSession().getScore(), 1);
        ((TextView) findView(viewId)).setText(getString(R.string.ele_exp_pk_side_score,
                PkUserUtils.getUserName(user), score));
    }

    /**
     * Statuses 2 and 3 are read from the challenger's side and mirrored for the defender, so
     * status 3 with the user as defender gives the win text; 4 gives a draw and any other value
     * the waiting text.
     */
    private int getOutcome(int status, boolean isMeChallenger) {
        switch (status) {
            case 2:
                return isMeChallenger ? R.string.ele_exp_pk_outcome_win : R.string.ele_exp_pk_outcome_lose;
            case 3:
                return isMeChallenger ? R.string.ele_exp_pk_outcome_lose : R.string.ele_exp_pk_outcome_win;
            case 4:
                return R.string.ele_exp_pk_outcome_draw;
            default:
                return R.string.ele_exp_pk_outcome_waiting;
        }
    }

    @Override
    public void showErrorIndicator(Throwable throwable) {
        // The state line is reused for the failure text, and a toast also reports the error.
        mTvState.setVisibility(View.VISIBLE);
        mTvState.setText(R.string.ele_state_load_fail);
        ErrorHandlerUtil.showErrorToast(throwable);
    }

    @Override
    public void showShareBtn() {
        mShareBtn.setVisibility(View.VISIBLE);
    }
}
