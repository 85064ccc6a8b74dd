/*
 * A list row for a vote that has ended. It inflates its own layout into itself and forwards the
 * vote data and bizContextId to the VoteView inside that layout. getView returns the row itself,
 * so the caller can use the VoteViewProxy as a View.
 */
package com.nd.sdp.android.ndvote.module.votelist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;

public class ItemVoteEndView extends LinearLayout implements VoteViewProxy {
    private Context mContext;
    private VoteView mVoteView;

    public ItemVoteEndView(Context context) {
        this(context, null);
    }

    public ItemVoteEndView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both constructors end here, so mVoteView exists before any setter of the proxy can be
        // called.
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        initView();
    }

    private void initView() {
        // With attachToRoot set to true, the layout's children are added to this LinearLayout,
        // which is why the lookup on the next line can find the VoteView.
        LayoutInflater.from(mContext).inflate(R.layout.ndvote_vote_list_votend_item, this, true);
        mVoteView = (VoteView) findViewById(R.id.item_vote_end_view);
    }

    @Override
    public void setBizContextId(String id) {
        // Delegates to the inner VoteView; this relies on initView having found it.
        mVoteView.setBizContextId(id);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVoteInfo(VoteInfo voteInfo) {
        mVoteView.setVoteInfo(voteInfo);

    }
}
