/*
 * Supplies the vote category tabs for a bizContextId to an IVoteTabView. The first successful
 * fetch runs VoteTabDao through a posted RequestCommand and keeps the tab list. Later calls show
 * that cached list without a new request. A fetch is repeated only while the cache is null or
 * empty.
 */
package com.nd.sdp.android.ndvote.module.votelist.presenter;

import com.nd.sdp.android.ndvote.base.IPresenter;
import com.nd.sdp.android.ndvote.module.votelist.view.IVoteTabView;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteCategory;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteCategoryResult;
import com.nd.sdp.android.ndvotesdk.dao.vote.VoteTabDao;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class VoteTabPresenter implements IPresenter {
    /**
     * The cache is not keyed by bizContextId, so a later call with another id still shows the tabs
     * from the first fetch.
     */
    private List<VoteCategory> mTabs;
    private IVoteTabView mView;

    public VoteTabPresenter( IVoteTabView view) {
        mView = view;
    }

    public void getTabs( String bizContextId){
        // The cache counts only when it holds at least one tab, so an empty result leads to a new
        // fetch on the next call.
        if (mTabs != null && mTabs.size() > 0){
            if (mView != null){
                mView.showTabs(mTabs);
            }
        }else{
            // A failed fetch reaches onFail with the DAO's exception.
            RequestCommand<VoteCategoryResult> command = new RequestCommand<VoteCategoryResult>() {
                @Override
                public VoteCategoryResult execute() throws DaoException {
                    return new VoteTabDao().get(bizContextId);
                }
            };
            command.post(new CommandCallback<VoteCategoryResult>() {
                @Override
                public void onSuccess(VoteCategoryResult result) {
                    // The result is cached even when no view is attached; it may be null, and then
                    // null is passed to showTabs.
                    mTabs = result.getTabs();
                    if (mView != null){
                        if (mTabs != null) {
                            for (VoteCategory voteCategory : mTabs) {
                                // Each tab is stamped with the id it was fetched for, but only
                                // while a view is attached at the moment the callback runs.
                                voteCategory.setBizContextId(bizContextId);
                            }
                        }
                        mView.showTabs(mTabs);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    if (mView != null){
                        mView.getTabsError(e.getMessage());
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {

    }
}
