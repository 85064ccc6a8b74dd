/*
 * A click runs doVote, which checks in order that a listener with a vote is set, that the user
 * holds the vote-button permission in the business context, and that at least one option is
 * picked. The first check fails silently, and the others show a toast. It then collects the picked
 * item ids, disables the button and posts them with the vote id to the vote result service. On
 * success the returned result is stored in the VoteInfo and passed to the listener. On failure the
 * button is enabled again, the error is toasted and the listener is told. setVoted sets text and
 * enabled state from whether the user has voted.
 */
package com.nd.sdp.android.ndvote.module.voteoption.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.ndvote.RBACHelper;
import com.nd.sdp.android.ndvote.module.VoteErrorHelper;
import com.nd.sdp.android.ndvote.util.ToastUtils;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteItem;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteResult;
import com.nd.sdp.android.ndvotesdk.service.VoteServiceFactory;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * The vote button of a vote: it sends the picked options to the vote service and tells the
 * listener the vote with its new result. After voting it reads "Voted" and can't be pressed.
 */
public class VoteDoVoteStatusView extends Button {

    /** The vote the button is for, the options picked, and the answer. */
    public interface OnDoVoteStatusViewListener {
        VoteInfo getVoteInfo();

        List<VoteItem> getSelectedOptions();

        void onDoVoteResult(boolean isSuccess, VoteInfo voteInfo);
    }

    /**
     * The permission key checked against mBizContextId before any vote is sent.
     */
    private static final String RBAC_DO_VOTE = "com.nd.social.component.ndvote.votelist_vote_button";

    private OnDoVoteStatusViewListener mListener;
    private String mBizContextId;

    public VoteDoVoteStatusView(Context context) {
        this(context, null);
    }

    public VoteDoVoteStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The click listener is set in the two-argument constructor, which the one-argument one
        // also calls, so buttons made either way vote on click.
        setOnClickListener(v -> doVote());
    }

    public void setDoVoteListener(OnDoVoteStatusViewListener listener) {
        mListener = listener;
    }

    public void setBizContextId(String bizContextId) {
        mBizContextId = bizContextId;
    }

    public void setVoted(boolean voted) {
        setEnabled(!voted);
        setText(getResources().getString(voted ? R.string.ndvote_vote_voted : R.string.ndvote_vote_do_vote));
    }

    private void doVote() {
        // With no listener or no vote bound, a click does nothing.
        if (mListener == null || mListener.getVoteInfo() == null) {
            return;
        }
        if (!RBACHelper.hasRbac(mBizContextId, RBAC_DO_VOTE)) {
            ToastUtils.show(getContext(), R.string.rbac_not_has_rbac);
            return;
        }
        List<VoteItem> selected = mListener.getSelectedOptions();
        if (selected == null || selected.isEmpty()) {
            ToastUtils.show(getContext(), R.string.ndvote_vote_select_option);
            return;
        }
        VoteInfo voteInfo = mListener.getVoteInfo();
        List<String> itemIds = new ArrayList<>();
        for (VoteItem item : selected) {
            itemIds.add(item.getId());
        }
        // Disabled before the request, so a second click can't post the same vote again while it
        // runs. Success leaves it disabled; only failure enables it again.
        setEnabled(false);
        new RequestCommand<VoteResult>() {
            @Override
            public VoteResult execute() throws DaoException {
                return VoteServiceFactory.getInstance().getVoteResultService()
                        .post(mBizContextId, voteInfo.getId(), itemIds);
            }
        }.post(new CommandCallback<VoteResult>() {
            @Override
            public void onSuccess(VoteResult result) {
                // The VoteInfo is changed in place, so any holder of the same object sees the new
                // result.
                voteInfo.setResult(result);
                mListener.onDoVoteResult(true, voteInfo);
            }

            @Override
            public void onFail(Exception e) {
                setEnabled(true);
                ToastUtils.show(getContext(), VoteErrorHelper.getDaoExceptionErrMsg(
                        e instanceof DaoException ? (DaoException) e : null));
                mListener.onDoVoteResult(false, voteInfo);
            }
        });
    }
}
