package com.nd.sdp.android.ndvote.module.votelist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;

/**
 * A list row for a vote that is still open. It inflates its own layout into itself and forwards
 * the vote data and bizContextId to the VoteView inside that layout. The proxy returns the row
 * itself as its View.
 */
public class ItemVotingView extends LinearLayout implements VoteViewProxy {
    private Context mContext;
    private VoteView mVoteView;

    public ItemVotingView(Context context) {
        this(context, null);
    }

    public ItemVotingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both constructors route through init, so the inner VoteView is looked up before any
        // setter can run.
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        initView();
    }

    private void initView() {
        // The layout is attached to this row, so its VoteView child can be found with this row's
        // findViewById right afterwards.
        LayoutInflater.from(mContext).inflate(R.layout.ndvote_vote_list_voting_item, this, true);
        mVoteView = (VoteView) findViewById(R.id.item_voting_view);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVoteInfo(VoteInfo voteInfo) {
        // Forwards to the inner VoteView, which must have been found by initView first.
        mVoteView.setVoteInfo(voteInfo);
    }

    @Override
    public void setBizContextId(String id) {
        mVoteView.setBizContextId(id);
    }
}
