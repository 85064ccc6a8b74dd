package com.nd.sdp.android.ndvote.module;

import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfoList;
import com.nd.sdp.android.ndvotesdk.service.IVoteListService;
import com.nd.sdp.android.ndvotesdk.service.impl.VoteListService;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the vote pages' requests off the main thread and answers them on it.
 */
public final class VoteManager {

    /** The answer of a vote list request. */
    public interface IVoteListCallback {
        /**
         * @param isSuccess whether the list was read
         * @param list      the votes (empty when there are none); null on failure
         * @param exception the failure; null on success
         */
        void onResult(boolean isSuccess, List<VoteInfo> list, DaoException exception);
    }

    private static final VoteManager INSTANCE = new VoteManager();
    private IVoteListService mListService;

    private VoteManager() {
    }

    public static VoteManager getInstance() {
        return INSTANCE;
    }

    public VoteManager init() {
        if (mListService == null) {
            mListService = VoteListService.getInstance();
        }
        return this;
    }

    /**
     * The votes of a category with that status, a page from offset.
     */
    public void getVoteList(final String bizContextId, final int offset, final int limit, final String category,
                            final int status, final String rangeRoleType, final IVoteListCallback callback) {
        new RequestCommand<VoteInfoList>() {
            @Override
            public VoteInfoList execute() throws Exception {
                return mListService.getVoteList(bizContextId, offset, limit, category, status, rangeRoleType);
            }
        }.post(new CommandCallback<VoteInfoList>() {
            @Override
            public void onSuccess(VoteInfoList result) {
                List<VoteInfo> votes = result == null || result.getItems() == null
                        ? new ArrayList<VoteInfo>() : result.getItems();
                callback.onResult(true, votes, null);
            }

            @Override
            public void onFail(Exception e) {
                callback.onResult(false, null, e instanceof DaoException ? (DaoException) e
                        : new DaoException(0, e.getMessage()));
            }
        });
    }
}
