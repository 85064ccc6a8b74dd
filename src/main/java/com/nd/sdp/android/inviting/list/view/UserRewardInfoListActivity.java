/*
 * Screen that lists the current user's invitation rewards, with a header of total rewards,
 * pull-to-refresh and paged load-more. Statistics passed in the launching Intent fill the header
 * at first; initData then asks the presenter for page 1 and for fresh statistics, and the results
 * come back through the UserRewardInfoListCon.View callbacks. pageNum is the state shared by
 * refresh, load-more, showList and showError: it is reset, advanced or rolled back so that the
 * next request asks for the right page. Showing a list also clears the unread-reward badge and
 * count.
 */
package com.nd.sdp.android.inviting.list.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.emptyview.NDEmptyView;
import com.nd.sdp.android.inviting.base.InviteBaseActivity;
import com.nd.sdp.android.inviting.entity.RefreshUnReadCount;
import com.nd.sdp.android.inviting.list.adapter.RewardAdapter;
import com.nd.sdp.android.inviting.list.presenter.UserRewardInfoListCon;
import com.nd.sdp.android.inviting.list.presenter.UserRewardInfoListPresenter;
import com.nd.sdp.android.inviting.provider.NewRewardProvider;
import com.nd.sdp.android.inviting.util.RewardUtil;
import com.nd.sdp.android.inviting.util.SPHelper;
import com.nd.sdp.android.inviting.util.UserUtil;
import com.nd.sdp.android.invitsdk.entity.AppConfig;
import com.nd.sdp.android.invitsdk.entity.CommonList;
import com.nd.sdp.android.invitsdk.entity.InvitationStatisticsInfo;
import com.nd.sdp.android.invitsdk.entity.UserRewardInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

import utils.SocialErrorMsgHelper;

/**
 * @hide
 * 邀请列表界面
 */
public class UserRewardInfoListActivity extends InviteBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, UserRewardInfoListCon.View {

    /**
     * Extra keys shared by toUserRewardInfoListActivity and initIntent; both sides must use the
     * same strings.
     */
    private static final String KEY_STATISTICS = "InvitationStatisticsInfo";
    private static final String KEY_APP_CONFIG = "appconfig";
    private static final String KEY_CUSTOM = "customIconJson";
    private static final String KEY_ORG_NAME = "orgname";
    private static final String KEY_CODE = "code";
    InvitationStatisticsInfo invitationStatisticsInfo;
    UserRewardInfoListPresenter mUserRewardInfoListPresenter = new UserRewardInfoListPresenter();
    private RewardAdapter rewardAdapter;
    private int pageNum = 1;
    /**
     * Page size used both for the presenter's request and for the adapter's load-more threshold,
     * so the two stay in step.
     */
    private int PAGE_SIZE = 100;
    TextView mTvRewardTotal;
    TextView mTvRemark;
    private SwipeRefreshLayout mSrl;
    private NDEmptyView ndEmptyView;

    @Override
    protected int setViewResId() {
        return R.layout.inviting_activity_list;
    }

    @Override
    protected void initIntent() {
        Intent intent = getIntent();
        invitationStatisticsInfo = (InvitationStatisticsInfo) intent.getSerializableExtra(KEY_STATISTICS);
        // appConfig, customIconJson, orgname and inviteCode are not declared in this class; these
        // lines set fields of the base class.
        appConfig = (AppConfig) intent.getSerializableExtra(KEY_APP_CONFIG);
        customIconJson = intent.getStringExtra(KEY_CUSTOM);
        orgname = intent.getStringExtra(KEY_ORG_NAME);
        inviteCode = intent.getStringExtra(KEY_CODE);

    }

    /**
     * Starts this screen with every extra that initIntent reads. The two entities go into a Bundle
     * as Serializables, and the strings go in as plain extras.
     */
    public static void toUserRewardInfoListActivity(Context context, InvitationStatisticsInfo my, AppConfig app, String customIconJson, String orgName, String code) {

        Intent intent = new Intent(context, UserRewardInfoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_STATISTICS, my);
        bundle.putSerializable(KEY_APP_CONFIG, app);
        intent.putExtras(bundle);
        intent.putExtra(KEY_CUSTOM, customIconJson);
        intent.putExtra(KEY_ORG_NAME, orgName);
        intent.putExtra(KEY_CODE, code);
        context.startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards any activity result to the app factory as the event_authorize_callback event,
        // with the request code, result code and data in a map.
        MapScriptable<String, Object> map = new MapScriptable<>();
        map.put("share_request_code", requestCode);
        map.put("share_result_code", resultCode);
        map.put("share_data", data);
        AppFactory.instance().getIApfEvent().triggerEvent(this, "event_authorize_callback", map);
    }

    @Override
    protected void initView() {
        mTvRewardTotal = (TextView) findViewById(R.id.tv_reward_total);
        mTvRemark = (TextView) findViewById(R.id.tv_top_remark);
        mSrl = (SwipeRefreshLayout)findViewById(R.id.srlyt);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        // The adapter starts empty; rows arrive through showList.
        rewardAdapter = new RewardAdapter(new ArrayList<UserRewardInfo>());
        rewardAdapter.setOnLoadMoreListener(this);
        rewardAdapter.setPageSize(PAGE_SIZE);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(rewardAdapter);
        mSrl.setOnRefreshListener(this);
        ndEmptyView=(NDEmptyView)findViewById(R.id.emptyView);
        setToolBarTitle(R.string.inviting_list_title);

        // The header is drawn from the statistics carried by the Intent, if any, before the fresh
        // statistics request returns.
        showTotalReward();
    }

    /**
     * Shows the total only when statistics exist and RewardUtil turns them into non-empty text.
     * Otherwise the total is hidden and the default remark is shown.
     */
    private void showTotalReward() {
        if (invitationStatisticsInfo == null) {
            mTvRewardTotal.setVisibility(View.GONE);
            mTvRemark.setText(R.string.inviting_list_top_remark_default);
        } else {
            String content = RewardUtil.getReward(getApplicationContext(), invitationStatisticsInfo);
            if (!TextUtils.isEmpty(content)) {
                mTvRemark.setText(R.string.inviting_list_top_remark);
                mTvRewardTotal.setVisibility(View.VISIBLE);
                mTvRewardTotal.setText(content);
            } else {
                mTvRewardTotal.setVisibility(View.GONE);
                mTvRemark.setText(R.string.inviting_list_top_remark_default);
            }
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The view is attached before any request starts, because the presenter's callbacks call
        // it.
        mUserRewardInfoListPresenter.attachView(this);
        mUserRewardInfoListPresenter.setPageSize(PAGE_SIZE);

        //获取奖励列表
        mUserRewardInfoListPresenter.getUserRewardInfoList(pageNum);
        //获取当前用户奖励统计
        mUserRewardInfoListPresenter.getStatistics();
    }

    @Override
    protected String getStatisticPageId() {
        return "social_invite_list_page";
    }

    /**
     * 刷新控件的 刷新listener， 刷新数据与 统计数据
     */
    @Override
    public void onRefresh() {
        // A refresh starts again from page 1 and drops the no-more-data footer added after the
        // last page.
        pageNum = 1;
        mUserRewardInfoListPresenter.getUserRewardInfoList(pageNum);
        mUserRewardInfoListPresenter.getStatistics();
        rewardAdapter.removeAllFooterView();
    }

    /**
     * 请求更多数据的 listener, 滑动到 最底部后， 直接获取下一页数据
     */
    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, and showError steps it back on failure. So if page 3
        // fails, the counter returns to 2 and the next load-more asks for page 3 again.
        pageNum++;
        mUserRewardInfoListPresenter.getUserRewardInfoList(pageNum);
    }

    @Override
    public void stateError() {
    }

    @Override
    public void stateLoading() {
        // The empty view's spinner is shown only when the swipe indicator is not already showing
        // progress.
        if (!mSrl.isRefreshing()) {
            ndEmptyView.showProgress();
        }
    }

    @Override
    public void stateMain() {
        mSrl.setRefreshing(false);
    }

    /**
     * Resets the inviting badge provider to "0", but only when the registered provider is a
     * NewRewardProvider.
     */
    private void updatebadge() {
        IDataCenter dataCenter = AppFactory.instance().getIApfData().getDataCenter();
        if (null != dataCenter) {
            IKvDataProvider kvProvider =
                    dataCenter.getKvProvider("com.nd.sdp.inviting.nd-inviting-component/invitingIndex.badge");
            if (kvProvider instanceof NewRewardProvider) {
                ((NewRewardProvider) kvProvider).upDate("", "0");
            }
        }
    }

    /**
     * 展示列表
     * @param newcomerInfoBeanCommonList
     */
    @Override
    public void showList(CommonList<UserRewardInfo> newcomerInfoBeanCommonList) {

        mSrl.setRefreshing(false);
        updatebadge();

        // size holds the response's getCount, or 0 when the response is null; pageNum decides
        // whether this is a fresh list or an appended page.
        int size = 0;
        boolean isLoadMore = true;
        if (newcomerInfoBeanCommonList != null) {
            size = newcomerInfoBeanCommonList.getCount();

        }
        // Every successful load counts as the rewards having been seen: the last view time is
        // stored for this user and the unread count is reset to 0.
        long uid = UserUtil.getCurrentUserId();
        SPHelper.getInstance().setLastSearchTime(uid, new Date().getTime());
        EventBus.getDefault().post(new RefreshUnReadCount(0));
        if (pageNum == 1) {
            // On page 1 with nothing to show, the empty view offers a button that opens sharing.
            if (size == 0) {
                // show empty view
                ndEmptyView.setEmptyIcon(R.drawable.general_not_icon_friends)
                        .setEmptyPrimaryText(R.string.inviting_list_empty_first)
                        .setEmptySecondaryText(R.string.inviting_list_empty_sec)
                        .setEmptyButtonText(R.string.inviting_main_btn).setButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShare();
                            }
                        }).showEmpty();
            } else {
                ndEmptyView.showContent();
                rewardAdapter.setNewData(newcomerInfoBeanCommonList.getItems());
                // Load-more is armed with PAGE_SIZE and the footer is removed, because a fresh
                // first page may be followed by more pages.
                rewardAdapter.openLoadMore(PAGE_SIZE, true);
                rewardAdapter.removeAllFooterView();
            }
        } else {
            // show success view
            ndEmptyView.showContent();
            // Load-more stops when the reported count is no larger than the rows already shown
            // plus this page. For example, count 250 with 200 shown and 50 new gives 250 <= 250,
            // so loading ends and the no-data footer is added; with 100 shown and 100 new it goes
            // on.
            if (size <= rewardAdapter.getData().size() + newcomerInfoBeanCommonList.getItems().size()) {
                isLoadMore = false;
            }
            rewardAdapter.notifyDataChangedAfterLoadMore(newcomerInfoBeanCommonList.getItems(), isLoadMore);
            if (!isLoadMore) {
                rewardAdapter.addFooterView(getLayoutInflater().inflate(R.layout.inviting_nodata_footer, null));
            }
        }

    }

    @Override
    public void getStatisticsSuccess(InvitationStatisticsInfo invitationStatisticsInfo) {
        // Fresh statistics replace the ones from the Intent and redraw the header.
        this.invitationStatisticsInfo = invitationStatisticsInfo;
        showTotalReward();
    }

    @Override
    public void getStatisticsFailed(Throwable throwable) {
        // Only DaoException failures are shown to the user, as a toast.
        if (null != throwable && throwable instanceof DaoException) {
            SocialErrorMsgHelper.toastDaoErrorMsg(this, (DaoException) throwable);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        // Undoes the increment from onLoadMoreRequested so that a retry asks for the same page;
        // page 1 is never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        if (null != throwable && throwable instanceof DaoException) {
            SocialErrorMsgHelper.toastDaoErrorMsg(this, (DaoException) throwable);
        }
    }

    @Override
    protected boolean isNeedShare() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in initData.
        mUserRewardInfoListPresenter.detachView();
    }
}
