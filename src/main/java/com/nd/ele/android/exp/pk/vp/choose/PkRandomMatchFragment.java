/*
 * Screen where the user picks a random PK opponent. afterCreate sets up the header, list and
 * refresh spinner, then creates and starts a presenter for the pk id held in the restored config.
 * The presenter reports back through setPkUser, addHistoryList, setLoadingIndicator and
 * showErrorIndicator. The header's change button logs analytics for the list on screen and asks
 * the presenter for a new batch. Tapping an opponent logs analytics, opens the challenge page,
 * posts a sticky refresh event and closes the activity. The fragment's own PkUser and the
 * intermediary's list feed both the display and the analytics calls, and the presenter is
 * unsubscribed in onStop.
 */
package com.nd.ele.android.exp.pk.vp.choose;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import com.nd.ele.android.exp.data.model.pk.PkPrediction;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.data.model.pk.PkUserRank;
import com.nd.ele.android.exp.data.model.pk.PkUserVo;
import com.nd.ele.android.exp.pk.common.helper.PkGoPageHelper;
import com.nd.ele.android.exp.pk.common.utlis.PkUserUtils;
import com.nd.ele.android.exp.pk.vp.base.PkBaseFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.ele.common.widget.util.ErrorHandlerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * PK随机匹配类
 */

public class PkRandomMatchFragment extends PkBaseFragment implements PkRandomMatchContract.View {

    /**
     * Marked with the same key that newInstance uses to store the config. intiPresenter
     * dereferences it without a check, while both analytics methods fall back to an empty pk id
     * when it is null.
     */
    @Restore(PK_RANDOM_MATCH_CONFIG)
    private PkRandomMatchConfig mRandomMatchConfig;

    private ExpComSkinHeader mSimpleHeader;
    private LoadingAndTipView mLoadingAndTipView;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;
    private PkRandomMatchIntermediary mIntermediary;

    private TextView mTvRankValue;
    private TextView mTvWinRate;
    private TextView mTvIntegral;

    private ImageView mIvAvatar;

    private PkRandomMatchContract.Presenter mPresenter;

    private static final String PK_RANDOM_MATCH_CONFIG = "pk_random_match_config";

    /**
     * Latest user passed to setPkUser, which may be null. Until it is set, analytics report a win
     * rate of 0 and a rank of -1.
     */
    private PkUser mMyself;

    public PkRandomMatchFragment() {
    }

    /**
     * The config is stored as a Serializable under PK_RANDOM_MATCH_CONFIG so the fragment can read
     * it back after it is created.
     */
    public static PkRandomMatchFragment newInstance(PkRandomMatchConfig randomMatchConfig) {
        return (PkRandomMatchFragment) FragmentBuilder.create(new PkRandomMatchFragment())
                .putSerializable(PK_RANDOM_MATCH_CONFIG, randomMatchConfig).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_random_match;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView runs first, so the widgets, intermediary and adapter exist before the presenter
        // starts and calls back into this view.
        initView();
        intiPresenter();
    }

    @Override
    public void onStop() {
        // The presenter is only unsubscribed here. The retry in showErrorIndicator is the only
        // path shown that calls start again.
        super.onStop();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void intiPresenter() {
        mPresenter = new PkRandomMatchPresenter(getDataLayer().getPkGatewayService(), this,
                SchedulerProvider.getInstance(), mRandomMatchConfig.getPkId());
        mPresenter.start();
    }

    private void initView() {
        mSimpleHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mSwipeRefreshLayout = (SwipeRefreshLayoutPlus) findView(R.id.srl_list);
        mRecyclerView = (RecyclerView) findView(R.id.rv_list);
        mIvAvatar = (ImageView) findView(R.id.iv_avatar);
        mTvRankValue = (TextView) findView(R.id.tv_rank_value);
        mTvIntegral = (TextView) findView(R.id.tv_integral);
        mTvWinRate = (TextView) findView(R.id.tv_win_rate);

        mSimpleHeader.bindBackAction(getActivity());
        mSimpleHeader.setCenterText(R.string.ele_exp_pk_choose_opponent);
        mSimpleHeader.bindRightView(0, getString(R.string.ele_exp_pk_change), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics are logged before the refresh request, so they describe the list that
                // is about to be replaced.
                collectDataChange();
                // The spinner is switched on by hand because pull-to-refresh is disabled below;
                // addHistoryList or showErrorIndicator switches it off.
                mSwipeRefreshLayout.setRefreshing(true);
                mPresenter.onRefreshing();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // A tap acts only when the row's user display is present. The numeric user id is turned
        // into a string for the challenge page.
        mIntermediary = new PkRandomMatchIntermediary(getContext(), new PkRandomMatchIntermediary.OnItemClick() {
            @Override
            public void onClick(PkRandomUser pkRandomUser) {
                if (pkRandomUser != null) {
                    UcUserDisplay ucUserDisplay = pkRandomUser.getUcUserDisplay();
                    if (ucUserDisplay != null) {
                        //数据采集
                        collectDataStartPk(pkRandomUser);

                        String userId = String.valueOf(ucUserDisplay.getUserId());
                        PkGoPageHelper.goPagePkChallenge(getContext(),
                                mRandomMatchConfig.getPkId(), userId);

                        // The sticky event is posted before finish, so a screen subscribing later
                        // can still receive the refresh request.
                        EventBus.postEventSticky("REFRESH_PREPARE_FRAGMENT");
                        getActivity().finish();
                    }
                }
            }
        });
        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        // With the pull gesture disabled, the spinner moves only through the setRefreshing calls
        // in the change button, addHistoryList and showErrorIndicator.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.ele_exp_color14,
                R.color.ele_exp_color17);
    }

    /**
     * Reports a change click. It sends the user's own win rate and rank, plus five lists built in
     * parallel, one entry per shown opponent at the same index. Missing data falls back to id -1,
     * win rate 0 and points 0.
     */
    private void collectDataChange() {
        String pkId = "";
        if (mRandomMatchConfig != null) {
            pkId = mRandomMatchConfig.getPkId();
        }

        double mineWinRate = 0;

        int mineRank = -1;

        if (mMyself != null) {
            mineWinRate = mMyself.getWinRate();
            PkUserRank pkUserRank = mMyself.getUserRank();
            if (pkUserRank != null) {
                mineRank = pkUserRank.getRank();
            }
        }

        List<Long> opponentIdList = new ArrayList<>();
        List<Double> opponentWinRateList = new ArrayList<>();
        List<Integer> opponentWinPkPointList = new ArrayList<>();
        List<Integer> opponentDrawnPkPointList = new ArrayList<>();
        List<Integer> opponentLosePkPointList = new ArrayList<>();

        List<PkRandomUser> randomUserList = mIntermediary.getData();
        // With a null or empty list, the analytics call still runs, with five empty lists.
        if (randomUserList != null && !randomUserList.isEmpty()) {
            for (PkRandomUser pkRandomUser : randomUserList) {
                long opponentId = -1;
                double opponentWinRate = 0;
                int opponentWinPkPoint = 0;
                int opponentDrawnPkPoint = 0;
                int opponentLosePkPoint = 0;
                UcUserDisplay ucUserDisplay = pkRandomUser.getUcUserDisplay();
                if (ucUserDisplay != null) {
                    opponentId = ucUserDisplay.getUserId();
                }

                PkUserVo pkUserVo = pkRandomUser.getPkUserVo();
                // The win rate is worked out from counts only when pkTimes is positive. For
                // example, 3 wins, 1 draw and 2 losses give 3 / 6 = 0.5.
                if (pkUserVo != null && pkUserVo.getPkTimes() > 0) {
                    int totalTimes = pkUserVo.getWinTimes() + pkUserVo.getDrawTimes() +
                            pkUserVo.getLoseTimes();

                    opponentWinRate = (double) pkUserVo.getWinTimes() / totalTimes;
                }

                PkPrediction pkPrediction = pkRandomUser.getPkPrediction();
                if (pkPrediction != null) {
                    opponentWinPkPoint = pkPrediction.getWinPkPoint();
                    opponentDrawnPkPoint = pkPrediction.getDrawnPkPoint();
                    opponentLosePkPoint = pkPrediction.getLosePkPoint();
                }

                opponentIdList.add(opponentId);
                opponentWinRateList.add(opponentWinRate);
                opponentWinPkPointList.add(opponentWinPkPoint);
                opponentDrawnPkPointList.add(opponentDrawnPkPoint);
                opponentLosePkPointList.add(opponentLosePkPoint);
            }
        }

        ExamPlayerAnalyticsUtil.changeClick(pkId, mineWinRate, mineRank, opponentIdList,
                opponentWinRateList, opponentWinPkPointList, opponentDrawnPkPointList,
                opponentLosePkPointList);
    }

    /**
     * Builds the same fields as collectDataChange, but for the one opponent that was tapped.
     */
    private void collectDataStartPk(PkRandomUser pkRandomUser) {
        String pkId = "";
        if (mRandomMatchConfig != null) {
            pkId = mRandomMatchConfig.getPkId();
        }

        double mineWinRate = 0;

        int mineRank = -1;

        if (mMyself != null) {
            mineWinRate = mMyself.getWinRate();
            PkUserRank pkUserRank = mMyself.getUserRank();
            if (pkUserRank != null) {
                mineRank = pkUserRank.getRank();
            }
        }

        long opponentId = -1;
        double opponentWinRate = 0;
        int opponentWinPkPoint = 0;
        int opponentDrawnPkPoint = 0;
        int opponentLosePkPoint = 0;

        if (pkRandomUser != null) {
            UcUserDisplay ucUserDisplay = pkRandomUser.getUcUserDisplay();
            if (ucUserDisplay != null) {
                opponentId = ucUserDisplay.getUserId();
            }

            PkUserVo pkUserVo = pkRandomUser.getPkUserVo();
            if (pkUserVo != null && pkUserVo.getPkTimes() > 0) {
                int totalTimes = pkUserVo.getWinTimes() + pkUserVo.getDrawTimes() +
                        pkUserVo.getLoseTimes();

                opponentWinRate = (double) pkUserVo.getWinTimes() / totalTimes;
            }

            PkPrediction pkPrediction = pkRandomUser.getPkPrediction();
            if (pkPrediction != null) {
                opponentWinPkPoint = pkPrediction.getWinPkPoint();
                opponentDrawnPkPoint = pkPrediction.getDrawnPkPoint();
                opponentLosePkPoint = pkPrediction.getLosePkPoint();
            }
        }

        // Unlike collectDataChange, nothing is logged when the user's own data has not arrived
        // yet.
        if (mMyself != null) {
            ExamPlayerAnalyticsUtil.startPkClick(pkId, mineWinRate, mineRank, opponentId,
                    opponentWinRate, opponentWinPkPoint, opponentDrawnPkPoint, opponentLosePkPoint);
        }
    }

    /**
     * The value is stored even when it is null, so later analytics fall back to defaults. The
     * widgets are only updated for a non-null user, and rank and points only when a rank object
     * exists.
     */
    @Override
    public void setPkUser(PkUser pkUser) {
        mMyself = pkUser;
        if (pkUser != null) {
            //设置头像
            showAvatar(mIvAvatar, PkUserUtils.getIcon(pkUser.getUcUserDisplay()));

            PkUserRank pkUserRank = pkUser.getUserRank();

            if (pkUserRank != null) {
                //设置排名
                int rankValue = pkUserRank.getRank();
                // A negative rank means unranked, and shows the none-rank text. The content
                // description mirrors each displayed value for accessibility services.
                if (rankValue < 0) {
                    mTvRankValue.setText(R.string.ele_exp_pk_none_rank);
                    mTvRankValue.setContentDescription(getString(R.string.ele_exp_pk_none_rank));
                } else {
                    mTvRankValue.setText(String.valueOf(rankValue));
                    mTvRankValue.setContentDescription(String.valueOf(rankValue));
                }

                //设置积分
                mTvIntegral.setText(String.valueOf(pkUserRank.getPkPoint()));
                mTvIntegral.setContentDescription(String.valueOf(pkUserRank.getPkPoint()));
            }

            //设置胜率
            mTvWinRate.setText(NumberUtil.formatPercent(pkUser.getWinRate()));
        }
    }

    @Override
    public void addHistoryList(List<PkRandomUser> pkRandomUserList) {
        // The spinner started by the change button is stopped here.
        mSwipeRefreshLayout.setRefreshing(false);
        // The list is replaced, not appended: clearData empties it, then the new batch is added.
        // addAll needs a non-null list.
        mIntermediary.clearData();
        mIntermediary.addData(pkRandomUserList);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void showAvatar(final ImageView ivAvatar, String url) {
        // Glide decodes the image as a bitmap, center-crops it and shows the placeholder while it
        // loads. Overriding setResource swaps the plain bitmap for a circular drawable.
        Glide.with(getContext()).load(url).asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ele_exp_core_avatar_empty)
                .into(new BitmapImageViewTarget(ivAvatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivAvatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable throwable) {
        mSwipeRefreshLayout.setRefreshing(false);
        // If rows are already shown, a toast reports the error and the list stays visible.
        // Otherwise, a full failure view is shown, and its retry calls start on the presenter
        // again.
        if (mIntermediary != null && mIntermediary.getItemCount() > 0) {
            ErrorHandlerUtil.showErrorToast(throwable);
        } else {
            mLoadingAndTipView.showFail(throwable, new LoadingAndTipView.ClickRetryListener() {
                @Override
                public void onRetry() {
                    if (mPresenter != null) {
                        mPresenter.start();
                    }
                }
            });
        }
    }
}
