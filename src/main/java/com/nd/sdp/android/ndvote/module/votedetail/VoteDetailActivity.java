/*
 * Reads the vote id from the intent and asks the vote list service for the votes with that one id
 * in the business context. The first item is handed to the VoteView. A missing id, an empty answer
 * or a failed request shows text in the tip view instead. The request runs as a RequestCommand,
 * and its callback updates the views.
 */
package com.nd.sdp.android.ndvote.module.votedetail;

import android.os.Bundle;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.ndvote.base.BaseActivity;
import com.nd.sdp.android.ndvote.module.VoteErrorHelper;
import com.nd.sdp.android.ndvote.module.votelist.view.VoteView;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfoList;
import com.nd.sdp.android.ndvotesdk.service.VoteServiceFactory;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Collections;

/**
 * One vote in full (the page VoteDetail): read by its id from the vote service, shown with its
 * publisher, options and vote button.
 */
public class VoteDetailActivity extends BaseActivity {

    public static final String KEY_VOTE_ID = "voteId";

    private VoteView mVoteView;
    private TextView mTip;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ndvote_vote_detail_activity);
        initTitleView(getString(R.string.ndvote_vote_detail));
        mVoteView = findView(R.id.vote_detail_view);
        // Passes on the business context read by BaseActivity before any vote is bound to the
        // view.
        mVoteView.setBizContextId(mBizContextId);
        mTip = findView(R.id.vote_detail_tip);
        String voteId = getIntent().getStringExtra(KEY_VOTE_ID);
        // Without an id no request is made, and the page only shows the not-found text.
        if (voteId == null || voteId.isEmpty()) {
            mTip.setText(R.string.ndvote_vote_not_found);
            return;
        }
        new RequestCommand<VoteInfoList>() {
            @Override
            public VoteInfoList execute() throws DaoException {
                // The single id is sent as a one-element list; voteId is effectively final, so the
                // anonymous class can capture it.
                return VoteServiceFactory.getInstance().getVoteListService()
                        .getVoteListByIds(mBizContextId, Collections.singletonList(voteId));
            }
        }.post(new CommandCallback<VoteInfoList>() {
            @Override
            public void onSuccess(VoteInfoList result) {
                // A null result, null items or an empty list all count as not found; otherwise
                // only the first item is shown.
                if (result == null || result.getItems() == null || result.getItems().isEmpty()) {
                    mTip.setText(R.string.ndvote_vote_not_found);
                } else {
                    mVoteView.setVoteInfo(result.getItems().get(0));
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failure that is not a DaoException passes null, so VoteErrorHelper falls back
                // to its general request-failed text.
                mTip.setText(VoteErrorHelper.getDaoExceptionErrMsg(e instanceof DaoException ? (DaoException) e : null));
            }
        });
    }
}
