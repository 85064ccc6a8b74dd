/*
 * Shows another user's profile: a header filled from an anchor-info presenter, a follow/unfollow
 * button, and a two-column grid of that user's works loaded page by page. initComponent binds the
 * views and creates the works presenter and grid manager. It then reads the "user_id" intent
 * extra, starts the anchor-info request, wires pull-to-refresh and endless scrolling, and asks for
 * the first page. The presenters answer through the View callbacks: setListData replaces the
 * grid's adapter, addListData appends, setNoMoreData stops paging, and setAnchorUserInfo fills the
 * header. Follow state is kept in mAnchorUser and in the button's text; each change updates the
 * fan count and is sent as a local broadcast.
 */
package com.nd.sdp.live.impl.mmyzone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.torsavio.chatroom.impl.im.utils.SmartLiveChatUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.loader.impl.NDAvatarDisplay;
import com.nd.sdp.live.core.list.bean.AnchorUser;
import com.nd.sdp.live.core.list.bean.LiveSearchBean;
import com.nd.sdp.live.core.list.dao.FollowsBatchOperationDao;
import com.nd.sdp.live.core.list.dao.req.FollowsBatchOperationReq;
import com.nd.sdp.live.core.list.dao.resp.FollowsBatchOperationResp;
import com.nd.sdp.live.core.list.presenter.IWorksListPresenter;
import com.nd.sdp.live.core.list.presenter.LiveAnchorContract;
import com.nd.sdp.live.core.list.presenter.imp.LiveAnchorPresenter;
import com.nd.sdp.live.core.list.presenter.imp.WorksListPresenterImpl;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.list.adapter.LiveWorksAdapter;
import com.nd.sdp.live.impl.list.widget.DividerItemDecoration;
import com.nd.sdp.live.impl.list.widget.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 房间作品 他人主页
 */

public class LiveOtherUserHomeActivity extends BaseFragmentActivity implements View.OnClickListener,
        IWorksListPresenter.View,LiveAnchorContract.View {

    /**
     * Header views are looked up once in registerComponent and filled by setAnchorUserInfo.
     */
    private ImageView ivBackLiveUC;
    private ImageView ivUserLiveUC;
    private TextView tvUserNameLiveUC;
    private RelativeLayout rlUserSexLiveUC;
    private ImageView ivUserWomanSexLiveUC;
    private ImageView ivUserManSexLiveUC;
    private TextView tvAge;
    private TextView tvArea;
    private TextView tvFansNum;
    private TextView tvAttentionNum;
    /**
     * Follow button; its displayed text is also the follow state that onClick branches on.
     */
    private Button btConcernStatus;
    private TextView tvSign;
    private RecyclerView rcvWorks;
    private SwipeRefreshLayout srlWorks;

    /**
     * Empty-state block, looked up in initOtherView and shown by setListData when the first page
     * has no items.
     */
    private View layoutEmpty;

    private LiveWorksAdapter liveWorksAdapter;
    /**
     * List handed to the current adapter; addListData appends into it, so setListData must have
     * run before any appended page arrives.
     */
    private List<LiveSearchBean> mLiveSearchBeans;
    /**
     * Paging listener, rebuilt on each initScrollEndless call, attached in setListData and
     * detached in setNoMoreData.
     */
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    /**
     * Two spans per row; each item's width in spans comes from the lookup set in
     * initSpanSizeLookup.
     */
    private GridLayoutManager mGridLayoutManager;

    private WorksListPresenterImpl worksListPresenter;
    private LiveAnchorPresenter liveAnchorPresenter;

    /**
     * Raw string from the "user_id" extra, parsed to Long for the anchor request and passed
     * unparsed to the works requests and the avatar loader.
     */
    private String userId;
    /**
     * Starts as an empty object so onClick has an instance before anchor info arrives; replaced in
     * setAnchorUserInfo, and its follow status is moved by one on each follow change.
     */
    private AnchorUser mAnchorUser = new AnchorUser();


    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_other_home_page;
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public String getThisActivityName() {
        return null;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        // registerComponent runs first because the later steps use the views it finds and the grid
        // manager it creates, and initPara must follow initOtherView, which sets userId.
        registerComponent();
        initOtherView();
        initRefresh();
        initScrollEndless();
        initSpanSizeLookup();
        initPara(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initOtherView();
        initScrollEndless();
        initSpanSizeLookup();
        worksListPresenter.getWorksList(userId);
    }

    /**
     * savedInstanceState is not read; the first page is always requested fresh.
     */
    private void initPara(Bundle savedInstanceState) {
        worksListPresenter.getWorksList(userId);
    }

    private void initScrollEndless() {
        // The page number comes from the listener; because the listener is only added to the
        // RecyclerView in setListData, loading more can only begin after a first page is shown.
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(mGridLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                worksListPresenter.getMoreWorksList(userId, page);
            }
        };
    }

    private void initRefresh() {
        // All four colors are the same resource, so the spinner cycles through a single color.
        srlWorks.setColorSchemeColors(
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14)
        );
        // A pull reloads page one, which arrives through setListData; refreshComplete stops the
        // spinner.
        srlWorks.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                worksListPresenter.getWorksList(userId);
            }
        });
    }

    private void initOtherView() {
        // Fills the empty-state icon and text, then calls initView to read the user id and request
        // the header data.
        layoutEmpty = findViewById(R.id.layout_empty);
        final ImageView ivEmpty = (ImageView) layoutEmpty.findViewById(R.id.iv_empty);
        final TextView tvEmpty = (TextView) layoutEmpty.findViewById(R.id.tv_empty);
        ivEmpty.setBackgroundResource(R.drawable.ndl_list_icon_empty);
        tvEmpty.setText(R.string.live_absolutely_empty);
        initView();
    }

    private void initView() {
        if(getIntent() != null)
        {
            // The extra must be a decimal number string; Long.valueOf throws NumberFormatException
            // otherwise, including when the extra is absent.
            userId = getIntent().getStringExtra("user_id");
            Long anchorUid = Long.valueOf(userId);
            //请求主播信息,展示用户信息
            liveAnchorPresenter = new LiveAnchorPresenter(anchorUid,this,getResources());
            // The result comes back through setAnchorUserInfo, or through loadAnchorUserFail on
            // failure.
            liveAnchorPresenter.requestAnchorUserInfo();
        }
    }

    private void registerComponent() {
        ivBackLiveUC = (ImageView) findViewById(R.id.ivBackLiveUC);
        ivUserLiveUC = (ImageView) findViewById(R.id.ivUserLiveUC);
        tvUserNameLiveUC = (TextView) findViewById(R.id.tvUserNameLiveUC);
        rlUserSexLiveUC = (RelativeLayout) findViewById(R.id.rlUserSexLiveUC);
        ivUserWomanSexLiveUC = (ImageView) findViewById(R.id.ivUserWomanSexLiveUC);
        ivUserManSexLiveUC = (ImageView) findViewById(R.id.ivUserManSexLiveUC);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvArea = (TextView) findViewById(R.id.tvArea);
        tvFansNum = (TextView) findViewById(R.id.tvFansNum);
        tvAttentionNum = (TextView) findViewById(R.id.tvAttentionNum);
        btConcernStatus = (Button) findViewById(R.id.btConcernStatus);
        tvSign = (TextView) findViewById(R.id.tvSign);
        srlWorks = (SwipeRefreshLayout) findViewById(R.id.srlWorks);
        rcvWorks = (RecyclerView) findViewById(R.id.rcvWorks);
        // The presenter receives this activity as its View; every list request passes userId
        // explicitly.
        worksListPresenter = new WorksListPresenterImpl(userId, this);
        mGridLayoutManager = new GridLayoutManager(this, 2);
        rcvWorks.setLayoutManager(mGridLayoutManager);
        rcvWorks.addItemDecoration(new DividerItemDecoration(this));

        ivBackLiveUC.setOnClickListener(this);
        btConcernStatus.setOnClickListener(this);
    }

    private void initSpanSizeLookup() {

        // The lookup reads liveWorksAdapter, so it is only consulted once setListData has
        // installed an adapter. Example: view types 0, 1, 1 give a first item filling row one and
        // the next two sharing row two.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types -999 and 0 take the whole row, 1 and 2 take half of it
                switch (liveWorksAdapter.getItemViewType(position)) {
                    case -999:
                    case 0:
                        return 2;
                    case 1:
                    case 2:
                        return 1;
                    default:
                        return -1;

                }
            }
        });
    }

    @Override
    public void setListData(@NonNull List<LiveSearchBean> listData, long serverTime) {
        // A new adapter is built on every call, so a refresh replaces the grid contents instead of
        // appending.
        mLiveSearchBeans = listData;
        liveWorksAdapter = new LiveWorksAdapter(this, mLiveSearchBeans);
        liveWorksAdapter.setServerTime(serverTime);
        rcvWorks.setAdapter(liveWorksAdapter);
        // Resets the listener's page counting before it is attached, so loading more starts again
        // from the first page after a reload.
        mEndlessRecyclerOnScrollListener.resetState();
        rcvWorks.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        if (listData == null || listData.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
        // Marks more data as expected; only setNoMoreData switches this off.
        liveWorksAdapter.setHasMoreData(true);
    }

    @Override
    public void refreshComplete() {
        // Ends the spinner started by setRefreshing or by a pull gesture.
        srlWorks.setRefreshing(false);
    }

    @Override
    public void addListData(@NonNull List<LiveSearchBean> listData, long serverTime) {
        // This adds to the list the adapter already holds and notifies the adapter.
        mLiveSearchBeans.addAll(listData);
        liveWorksAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNoMoreData() {
        // The null check covers setNoMoreData arriving before any adapter exists; the listener is
        // removed so onLoadMore is not triggered again.
        if (liveWorksAdapter != null) {
            liveWorksAdapter.setHasMoreData(false);
            liveWorksAdapter.notifyDataSetChanged();
        }
        rcvWorks.removeOnScrollListener(mEndlessRecyclerOnScrollListener);

    }

    @Override
    public void setRefreshing() {
        srlWorks.setRefreshing(true);
    }

    @Override
    public void error(Throwable throwable) {
        // Shows the throwable's message through RemindUtils.
        RemindUtils.instance.showMessage(this, throwable.getMessage());
    }

    @Override
    public void onClick(View v) {
        // The button's current text picks the action: the follow label sends a follow request at
        // once, the followed label asks for confirmation first, and any other text does nothing.
        int i = v.getId();
        if (i == R.id.ivBackLiveUC) {
            finish();
        } else if (i == R.id.btConcernStatus) {
            final ArrayList<Long> user = new ArrayList<Long>();
            // The user id from the loaded anchor info is parsed into a one-element list for the
            // batch request.
            user.add(Long.valueOf(mAnchorUser.getUser_id()));
            if (TextUtils.equals(btConcernStatus.getText(), getString(R.string.live_list_attention))) {
                FollowsBatchOperationReq followsBatchOperationReq = new FollowsBatchOperationReq(user);

                // Both branches build the DAO from the current follow status and the same one-user
                // request; the empty error callback leaves the button and the count unchanged when
                // the request fails.
                new FollowsBatchOperationDao(mAnchorUser.getFollow_status()).getObservable(followsBatchOperationReq)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<FollowsBatchOperationResp>() {
                            @Override
                            public void call(FollowsBatchOperationResp followsBatchOperationResp) {
                                if (followsBatchOperationResp != null) {
                                    btConcernStatus.setBackgroundResource(R.drawable.general_bg_concerned_other_home_selector);
                                    btConcernStatus.setText(getString(R.string.live_list_attentioned));
                                    btConcernStatus.setTextColor(getResources().getColor(R.color.color7));
                                    // The fan count is parsed back from the TextView and
                                    // incremented, e.g. "12" becomes "13"; this needs the shown
                                    // text to be a plain integer.
                                    tvFansNum.setText("" + (Integer.valueOf("" + tvFansNum.getText()) + 1));
                                    // Status 0 becomes 1 and 2 becomes 3, both in the followed set
                                    // that setAnchorUserInfo checks.
                                    mAnchorUser.setFollow_status(mAnchorUser.getFollow_status() + 1);

                                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(LiveOtherUserHomeActivity.this);
                                    Intent intent = new Intent();
                                    intent.putExtra("user_id", mAnchorUser.getUser_id());
                                    // The local broadcast carries the user id and status 3 on
                                    // follow (2 on unfollow) so that registered receivers can
                                    // update their own state.
                                    intent.putExtra("follow_status", 3);
                                    intent.setAction("com.nd.sdp.live.list.broadcastReceiver.ModifyBroadCastReceiver");
                                    localBroadcastManager.sendBroadcast(intent);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
            } else if (TextUtils.equals(btConcernStatus.getText(), getString(R.string.live_list_attentioned))) {
                // Unfollowing needs the positive dialog button; the negative one only dismisses
                // the dialog.
                new MaterialDialog.Builder(v.getContext())
                        .content(R.string.live_attention_dialog_content_y2)
                        .positiveText(R.string.live_attention_dialog_positive)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                FollowsBatchOperationReq followsBatchOperationReq = new FollowsBatchOperationReq(user);

                                new FollowsBatchOperationDao(mAnchorUser.getFollow_status()).getObservable(followsBatchOperationReq)
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<FollowsBatchOperationResp>() {
                                            @Override
                                            public void call(FollowsBatchOperationResp followsBatchOperationResp) {
                                                if (followsBatchOperationResp != null) {
                                                    btConcernStatus.setBackgroundResource(R.drawable.general_bg_unconcerned_other_home_selector);
                                                    btConcernStatus.setText(getString(R.string.live_list_attention));
                                                    btConcernStatus.setTextColor(getResources().getColor(R.color.color3));
                                                    // Decrements the parsed fan count, e.g. "13" becomes
                                                    // "12".
                                                    tvFansNum.setText("" + (Integer.valueOf("" + tvFansNum.getText()) - 1));
                                                    // Status 1 becomes 0 and 3 becomes 2, both in the
                                                    // unfollowed set.
                                                    mAnchorUser.setFollow_status(mAnchorUser.getFollow_status() - 1);

                                                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(LiveOtherUserHomeActivity.this);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("user_id", mAnchorUser.getUser_id());
                                                    intent.putExtra("follow_status", 2);
                                                    intent.setAction("com.nd.sdp.live.list.broadcastReceiver.ModifyBroadCastReceiver");
                                                    localBroadcastManager.sendBroadcast(intent);
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                            }
                                        });
                            }
                        })
                        .negativeText(R.string.live_attention_dialog_negative)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the works presenter release its work after the activity is gone.
        worksListPresenter.onDestroy();
    }

    @Override
    public void loadAnchorUserFail(String errorMessage) {

    }

    @Override
    public void setAnchorUserInfo(AnchorUser vo) {
        // Stored so onClick uses the loaded user id and follow status.
        mAnchorUser = vo;
        NDAvatarDisplay avatarDisplay = NDAvatarLoader.with(this)
                .placeHolder(getResources().getDrawable(R.drawable.live_avatar_ic_circle_default)).uid(userId);
        avatarDisplay.into(ivUserLiveUC);

        tvUserNameLiveUC.setText(vo.getNickName());

        // Gender -1 hides the whole gender block; 1 shows the male icon; any other value shows the
        // female icon.
        if (vo.getGender() != -1) {
            if (vo.getGender() == 1) {
                ivUserManSexLiveUC.setVisibility(View.VISIBLE);
                ivUserWomanSexLiveUC.setVisibility(View.GONE);
            } else {
                ivUserWomanSexLiveUC.setVisibility(View.VISIBLE);
                ivUserManSexLiveUC.setVisibility(View.GONE);
            }
        } else {
            rlUserSexLiveUC.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(vo.getAge())) {
            // The age text is followed by a localized suffix string; an empty age hides the view.
            tvAge.setText(vo.getAge() + getString(R.string.live_years_old));
        } else {
            tvAge.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(vo.getArea())) {
            tvArea.setText(vo.getArea());
        } else {
            tvArea.setVisibility(View.GONE);
        }

        // Counts go through a string so Integer.valueOf can parse them, then translate formats
        // them for display.
        tvFansNum.setText(SmartLiveChatUtils.INSTANCE.translate(this, Integer.valueOf("" + vo.getFollow_num())));
        tvAttentionNum.setText(SmartLiveChatUtils.INSTANCE.translate(this, Integer.valueOf("" + vo.getAnchor_num())));

        tvSign.setText(TextUtils.isEmpty(vo.getSignature()) ? getResources().getString(R.string.live_anchor_no_sign) : vo.getSignature());

        // Statuses 0 and 2 show the follow label, 1 and 3 the followed label; any other value
        // leaves the button as the layout set it.
        if (vo.getFollow_status() == 0 || vo.getFollow_status() == 2) {//关注
            btConcernStatus.setBackgroundResource(R.drawable.general_bg_unconcerned_other_home_selector);
            btConcernStatus.setText(getString(R.string.live_list_attention));
            btConcernStatus.setTextColor(getResources().getColor(R.color.color3));
        } else if (vo.getFollow_status() == 1 || vo.getFollow_status() == 3) {//取消关注
            btConcernStatus.setBackgroundResource(R.drawable.general_bg_concerned_other_home_selector);
            btConcernStatus.setText(getString(R.string.live_list_attentioned));
            btConcernStatus.setTextColor(getResources().getColor(R.color.color7));
        }
    }

    @Override
    public boolean canOperateView() {
        return false;
    }
}
