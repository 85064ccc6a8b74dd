/*
 * Binds each VoteInfo of the list set by its page to a VoteViewProxy, whose getView is the row
 * shown. The row kind is fixed by the status given at construction, and every row gets the
 * adapter's business context. setList keeps the caller's list object itself, so changes made to it
 * appear after notifyDataSetChanged.
 */
package com.nd.sdp.android.ndvote.module.votelist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;

import java.util.List;

/**
 * The rows of one vote list: status 5 (ended) shows ended rows, any other status ongoing rows.
 */
public class VoteListAdapter extends BaseAdapter {

    private static final int STATUS_END = 5;

    private final Context mContext;
    private final int mStatus;
    private final String mBizContextId;
    private ListView mListView;
    private List<VoteInfo> mList;

    public VoteListAdapter(Context context, int status, String bizContextId) {
        mContext = context;
        mStatus = status;
        mBizContextId = bizContextId;
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public void setList(List<VoteInfo> list) {
        mList = list;
    }

    public List<VoteInfo> getList() {
        return mList;
    }

    /** Removes the row at the position and redraws the list. */
    public void delete(int position) {
        // Removes from the same list object the page passed in, so the page's own reference loses
        // the item too.
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setList, or after setList(null), the list counts as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public VoteInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoteViewProxy row;
        // A recycled row is reused as it is; mStatus is final, so one adapter only ever creates
        // rows of one kind.
        if (convertView instanceof VoteViewProxy) {
            row = (VoteViewProxy) convertView;
        } else if (mStatus == STATUS_END) {
            row = new ItemVoteEndView(mContext);
        } else {
            row = new ItemVotingView(mContext);
        }
        // Context and vote are set on every bind, recycled or new, so a reused row shows the vote
        // at its new position.
        row.setBizContextId(mBizContextId);
        row.setVoteInfo(getItem(position));
        return row.getView();
    }
}
