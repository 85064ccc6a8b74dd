/*
 * Renders one vote as a list item: an optional author header, title, type, participant count,
 * explanation, an option grid and a vote button. setVoteInfo stores the vote and calls updateView,
 * which refreshes the four sections in order; all of them read the shared mVoteInfo, and the
 * options, explanation, result tip and button also follow the isShowOptionView() rule. Styled
 * attributes decide whether the author header and options may appear at all. After a successful
 * vote through the status view, the item re-renders and posts a DoVoteEvent on EventBus, and
 * tapping the item opens the vote's detail page if RBAC allows.
 */
package com.nd.sdp.android.ndvote.module.votelist.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.android.ndvote.RBACHelper;
import com.nd.sdp.android.ndvote.StatisticsHelper;
import com.nd.sdp.android.ndvote.module.PageSkipHelper;
import com.nd.sdp.android.ndvote.module.voteevent.DoVoteEvent;
import com.nd.sdp.android.ndvote.module.voteoption.view.VoteDoVoteStatusView;
import com.nd.sdp.android.ndvote.module.voteoption.view.VoteOptionView;
import com.nd.sdp.android.ndvote.util.NoDoubleClickListener;
import com.nd.sdp.android.ndvote.util.ToastUtils;
import com.nd.sdp.android.ndvote.util.VoteUtil;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteItem;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteUser;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

public class VoteView extends LinearLayout {

    private TextView mTitle;
    private TextView mType;
    private TextView mUserName;
    private TextView mPublishTime;
    private ImageView mHeadImg;
    private TextView mPartNum;
    private VoteDoVoteStatusView mStatusView;
    private TextView mExplain;
    private VoteOptionView mVoteOptionView;
    private View mResultTipView;
    private View mTopHeadView;
    private View mViewRoot;

    private Context mContext;
    private boolean isShowUser = false;
    /**
     * Read from the voteOptionsShown attribute and combined with the vote's own state in
     * isShowOptionView().
     */
    private boolean isShowOptionView = true;// 总开关控制

    private VoteInfo mVoteInfo;
    /**
     * With this many options or fewer the grid uses 3 columns, otherwise 2.
     */
    private static final int MAX_PIC_ON_ONE_ROW = 3;
    private String mBizContextId;

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.NdVoteView);
    }

    public VoteView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed to the superclass; it is used only when reading the styled
        // attributes.
        super(context, attrs);
        init(context, attrs, defStyle);
    }

    public void setBizContextId(String bizContextId) {
        mBizContextId = bizContextId;
        // Status view is null only while init is running; updateStatusView passes the id again on
        // each refresh.
        if (mStatusView != null) {
            mStatusView.setBizContextId(mBizContextId);
        }
    }

    protected void init(Context context, AttributeSet attrs,
                        int defStyle) {
        this.mContext = context;
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VoteListItemView,
                defStyle, 0);

        if (array != null) {
            isShowUser = array.getBoolean(R.styleable.VoteListItemView_voteHeadShown, false);
            isShowOptionView = array.getBoolean(R.styleable.VoteListItemView_voteOptionsShown, true);
        }
        // Attributes are read first so the flags are set before any view is built.
        initView();
    }

    protected void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.ndvote_vote_list_item_view, this, true);
        initTopHeadView();// user信息
        initTopContentView();
        initOptionsView();
        initVoteStatusView();//投票按钮

        mViewRoot = findViewById(R.id.votelist_item_root);
        mViewRoot.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Uses the id from setBizContextId, so it should be set before the item is tapped.
                toVoteDetail(mBizContextId);
            }
        });
    }

    /**
     * Expects setVoteInfo to have been called; the statistics branch reads mVoteInfo after the
     * page jump.
     */
    public void toVoteDetail(String bizContextId) {
        if (!RBACHelper.hasRbac(bizContextId, "com.nd.social.component.ndvote.votelist_votedetail_view")) {
            ToastUtils.show(getContext(), R.string.rbac_not_has_rbac);
            return;
        }

        PageSkipHelper.toVoteDetail(mContext, bizContextId, mVoteInfo);

        if (mVoteInfo.isVoteEnd()) {
            StatisticsHelper.statsMainVoteEndListItemClickEvent();
        } else {
            StatisticsHelper.statsMainVotingListItemClickEvent();
        }
    }

    protected void initTopHeadView() {
        mTopHeadView = findViewById(R.id.votelist_item_topHeadView);
        mHeadImg = (ImageView) findViewById(R.id.votelist_item_headImg);
        mUserName = (TextView) findViewById(R.id.votelist_item_userName);
        mPublishTime = (TextView) findViewById(R.id.votelist_item_time);
    }

    protected void initTopContentView() {
        mTitle = (TextView) findViewById(R.id.votelist_item_titleText);
        mType = (TextView) findViewById(R.id.votelist_item_voteType);
        mPartNum = (TextView) findViewById(R.id.votelist_item_vote_part_number);
        mExplain = (TextView) findViewById(R.id.votelist_item_explain);
        mResultTipView = findViewById(R.id.votelist_item_resultTip);
    }

    protected void initOptionsView() {
        mVoteOptionView = (VoteOptionView) findViewById(R.id.votelist_item_voteOptionView);
    }

    protected void initVoteStatusView() {
        mStatusView = (VoteDoVoteStatusView) findViewById(R.id.votelist_item_voteStatus);
        // The status view pulls the current vote and the selected options through this listener
        // when the user votes.
        mStatusView.setDoVoteListener(new VoteDoVoteStatusView.OnDoVoteStatusViewListener() {
            @Override
            public VoteInfo getVoteInfo() {
                return mVoteInfo;
            }

            @Override
            public List<VoteItem> getSelectedOptions() {
                return mVoteOptionView.getSelectedList();
            }

            @Override
            public void onDoVoteResult(boolean isSuccess, VoteInfo voteInfo) {
                // Results for a vote other than the one now bound are ignored; on a match the view
                // re-renders from mVoteInfo, not the returned object, then broadcasts the new
                // result.
                if (isSuccess && voteInfo != null && voteInfo.getId().equals(mVoteInfo.getId())) {
                    updateView();

                    EventBus.getDefault().post(
                            new DoVoteEvent(voteInfo.getId(), voteInfo.getResult()));
                }
            }
        });
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        mVoteInfo = voteInfo;
        updateView();
    }

    protected void updateView() {
        // A null vote leaves whatever was shown before.
        if (mVoteInfo != null) {
            updateTopHeadView();
            updateTopContentView();
            updateOptionView();
            updateStatusView();
        }
    }

    protected void updateTopHeadView() {
        // Controlled only by the voteHeadShown attribute, default false.
        if (!isShowUser) {
            mTopHeadView.setVisibility(GONE);
            return;
        }

        mTopHeadView.setVisibility(VISIBLE);

        long uid = mVoteInfo.getUid();
        try {
            ContentServiceAvatarManager.displayAvatar(uid, mHeadImg);
        } catch (NoClassDefFoundError e) {
            // avatar component is optional; the avatar is simply not shown
        }

        String userName = "";
        VoteUser voteUser = mVoteInfo.getUser();
        if (voteUser != null) {
            userName = voteUser.getNickname();
        }

        if (TextUtils.isEmpty(userName)) {
            // Falls back to the numeric id, e.g. uid 12345 shows "12345" when there is no
            // nickname.
            userName = "" + uid;
        }
        mUserName.setText(userName);

        // time
        if (mVoteInfo.getCreateTime() != null) {
            // With no create time the time text is left unchanged.
            mPublishTime.setText(getResources().getString(
                    R.string.ndvote_vote_lunch_in_time_prefix)
                    + VoteUtil.format2HumanTime(mContext, mVoteInfo.getCreateTime().getTime()));
        }
    }

    protected void updateTopContentView() {
        // title
        String title = mVoteInfo.getTitle();
        // An empty title leaves the previous text in place.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        // vote type
        if (mVoteInfo.isMutilSelect()) {
            mType.setText(getResources().getString(
                    R.string.ndvote_vote_multiSelect));
        } else {
            mType.setText(getResources().getString(
                    R.string.ndvote_vote_singleSelect));
        }

        // Locale.US keeps the participant count's digits fixed whatever the device language.
        mPartNum.setText(String.format(Locale.US, getResources().getString(
                R.string.ndvote_list_vote_number_of_participants), mVoteInfo.getJoinNum()));
        // explain
        if (isShowOptionView() && !TextUtils.isEmpty(mVoteInfo.getContent())) {
            mExplain.setText(mVoteInfo.getContent());
            mExplain.setVisibility(VISIBLE);
        } else {
            mExplain.setVisibility(GONE);
        }

        // vote tip
        if (mVoteInfo.isVoted() && isShowOptionView()) {
            // The result tip needs both a vote by this user and visible options.
            mResultTipView.setVisibility(VISIBLE);
        } else {
            mResultTipView.setVisibility(GONE);
        }
    }

    protected void updateOptionView() {
        if (!isShowOptionView()) {
            mVoteOptionView.setVisibility(GONE);
            return;
        }

        mVoteOptionView.setVisibility(VISIBLE);
        // isShowOptionView already limits this to 1 to 4 options, so 1 to 3 give 3 columns and 4
        // gives 2.
        if (mVoteInfo.getItems().size() <= MAX_PIC_ON_ONE_ROW) {
            mVoteOptionView.setGridColumn(3);
        } else {
            mVoteOptionView.setGridColumn(2);
        }

        // option
        mVoteOptionView.setData(mVoteInfo);
    }

    protected void updateStatusView() {
        if (!isShowOptionView()) {
            mStatusView.setVisibility(GONE);
            return;
        }

        mStatusView.setVisibility(VISIBLE);
        // binding
        mStatusView.setVoted(mVoteInfo.isVoted());
        mStatusView.setBizContextId(mBizContextId);
    }

    protected boolean isShowOptionView() {
        // Options are hidden when no vote is bound, or when the vote has ended and this user did
        // not vote.
        if (mVoteInfo == null || (!mVoteInfo.isVoted() && mVoteInfo.isVoteEnd())) {
            return false;
        }

        List<VoteItem> items = mVoteInfo.getItems();
        // Shows options only for at most 4 items and when the attribute allows; e.g. 5 options or
        // null items give false, while an ended vote the user joined with 3 options gives true.
        if (items != null && items.size() <= 4 && isShowOptionView) {
            return true;
        }
        return false;
    }
}
