/*
 * Shows the user's fans from a caller-owned list of ConcernAnchorListEntity, one MyFansViewHolder
 * row each, with a progress footer while more pages may load. Tapping the avatar or the row opens
 * LiveOtherUserHomeActivity with the fan's user id in the "user_id" extra. The follow button is
 * passed to the presenter given at construction. addData appends a page and refreshes;
 * setHasMoreData only sets the footer flag.
 */
package com.nd.sdp.live.impl.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.list.presenter.imp.MyFansListPresenterImpl;
import com.nd.sdp.live.core.play.entity.ConcernAnchorListEntity;
import com.nd.sdp.live.core.play.entity.ConcernDetailedAnchorListEntity;
import com.nd.sdp.live.impl.list.viewholder.MyFansViewHolder;
import com.nd.sdp.live.impl.list.viewholder.ProgressViewHolder;
import com.nd.sdp.live.impl.mmyzone.ui.LiveOtherUserHomeActivity;

import java.util.List;

public class MyFansListAdapter extends RecyclerView.Adapter implements MyFansViewHolder.OnClickWork {
    /**
     * getItemViewType returns only TYPE_PROGRESS or TYPE_MYFANS.
     */
    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_MYFANS = 1;

    @NonNull
    private LayoutInflater mLayoutInflater;
    @NonNull
    private Context mContext;
    @NonNull
    private List<ConcernAnchorListEntity> concernAnchorListEntities;

    private boolean mHasMoreData = true;

    /**
     * Receives every follow-button press forwarded by onConcernButtoClick.
     */
    public MyFansListPresenterImpl myFansListPresenter;


    public MyFansListAdapter(Context context, List<ConcernAnchorListEntity> concernAnchorListEntities, MyFansListPresenterImpl myFansListPresenter) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.concernAnchorListEntities = concernAnchorListEntities;
        this.myFansListPresenter = myFansListPresenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any type other than the footer gets a fan row.
        if (viewType == TYPE_PROGRESS) {
            View view = mLayoutInflater.inflate(R.layout.live_item_progress, parent, false);
            holder = new ProgressViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.live_list_myfans, parent, false);
            holder = new MyFansViewHolder(mContext, view, this);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer carries no data and is always last, so other positions index the list
        // directly.
        if (!(holder instanceof ProgressViewHolder)) {
            MyFansViewHolder myFansViewHolder = (MyFansViewHolder) holder;
            ConcernAnchorListEntity concernAnchorListEntity = concernAnchorListEntities.get(position);

            // Re-set on each bind, so a recycled holder's avatar opens the fan it currently shows.
            myFansViewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, LiveOtherUserHomeActivity.class);
                    // The id is turned into a String, matching how onItemClick passes the same
                    // extra.
                    intent.putExtra("user_id", concernAnchorListEntity.getConcernDetailedAnchorListEntity().getUser_id() + "");
                    mContext.startActivity(intent);
                }
            });

            myFansViewHolder.bindData(concernAnchorListEntity);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 fans with more data gives 21 positions, the last being the footer; a null
        // list gives 0.
        return concernAnchorListEntities != null ? (concernAnchorListEntities.size() + (mHasMoreData ? 1 : 0)) : 0;
    }

    @UiThread
    public void addData(List<ConcernAnchorListEntity> listData) {
        concernAnchorListEntities.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 20 fans with more data makes position 20 TYPE_PROGRESS; without more data the
        // count is 20 and every row is TYPE_MYFANS.
        return position == getItemCount() - 1 && mHasMoreData ? TYPE_PROGRESS : TYPE_MYFANS;
    }

    @UiThread
    public void setHasMoreData(boolean hasMoreData) {
        // Sends no notify itself; the footer appears or goes on the next refresh.
        this.mHasMoreData = hasMoreData;
    }

    @Override
    public void onItemClick(View v, ConcernAnchorListEntity concernAnchorListEntity) {
        ConcernDetailedAnchorListEntity concernDetailedAnchorListEntity = concernAnchorListEntity.getConcernDetailedAnchorListEntity();
        if (!TextUtils.isEmpty(String.valueOf(concernDetailedAnchorListEntity.getUser_id()))) {
            Intent intent = new Intent(mContext, LiveOtherUserHomeActivity.class);
            intent.putExtra("user_id", String.valueOf(concernDetailedAnchorListEntity.getUser_id()));
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onConcernButtoClick(int followStatus,long fansId) {
        // Forwards the status and fan id unchanged; the presenter does the follow change.
        myFansListPresenter.batchCancelFollowAnchors(followStatus,fansId);
    }

    @NonNull
    public List<ConcernAnchorListEntity> getConcernAnchorListEntities() {
        return concernAnchorListEntities;
    }

    public void setConcernAnchorListEntities(@NonNull List<ConcernAnchorListEntity> concernAnchorListEntities) {
        // Swaps the backing list without notifying, and later addData calls append to this new
        // list.
        this.concernAnchorListEntities = concernAnchorListEntities;
    }
}
