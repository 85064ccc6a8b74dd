/*
 * Loads one page of votes for a fixed category through VoteManager and hands the outcome to an
 * IVoteListView. The loading flag lets the caller skip a request while another is in flight. The
 * offset and status of each request are passed back to the view, so the view can tell a refresh
 * (offset 0) from an appended page. onDestroy detaches the view, after which results are dropped.
 */
package com.nd.sdp.android.ndvote.module.votelist.presenter;

import com.nd.sdp.android.ndvote.base.IPresenter;
import com.nd.sdp.android.ndvote.module.VoteErrorHelper;
import com.nd.sdp.android.ndvote.module.VoteManager;
import com.nd.sdp.android.ndvote.module.votelist.view.IVoteListView;

public class VoteMainPresenter implements IPresenter {
    /**
     * 投票页面大小
     */
    public static final int PAGE_NUMBER = 20;

    private IVoteListView mView;
    private String mCategory;
    private VoteManager mVoteManager;
    /**
     * Set when a request starts and cleared in the callback, but only while a view is still
     * attached.
     */
    private boolean loading;

    public VoteMainPresenter(String category , IVoteListView view) {
        mView = view;
        mCategory = category;
        mVoteManager = VoteManager.getInstance().init();

    }

    public boolean isLoading(){
        return loading;
    }

    /**
     * Each request asks for PAGE_NUMBER items starting at offset; for example, offset 40 requests
     * items 40 to 59.
     */
    public void loadVoteList(String bizContextId , int offset , int status , String rangeRole){
        loading = true;
        // On failure the view gets the message that VoteErrorHelper derives from the exception,
        // not the raw exception.
        mVoteManager.getVoteList(bizContextId, offset, PAGE_NUMBER, mCategory, status, rangeRole, (isSuccess, list, exception) -> {
            if (mView != null){
                if (isSuccess){
                    mView.onSuccess(list, offset ,status);
                }else{
                    mView.onFail(VoteErrorHelper.getDaoExceptionErrMsg(exception));
                }
                loading = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
