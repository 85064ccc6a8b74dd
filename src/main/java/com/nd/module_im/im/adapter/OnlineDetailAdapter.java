/*
 * Lists login detail entries in a RecyclerView, inflating one row layout for each entry. Each
 * entry is passed, together with the shared check listener, to MultiOnlineViewHolder.bind. The
 * list is held by reference, not copied, and a null list counts as empty.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.im.adapter.holder.MultiOnlineViewHolder;

import java.util.List;

public class OnlineDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list is kept as is, so its later changes appear after a notify call.
     */
    private List<LoginDetailInfo> loginDetails;
    private MultiOnlineViewHolder.ItemCheckListener itemListener;

    public OnlineDetailAdapter(Context context, List<LoginDetailInfo> loginDetails) {
        this.context = context;
        this.loginDetails = loginDetails;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((MultiOnlineViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MultiOnlineViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_item_multi_online, parent, false);
        return new MultiOnlineViewHolder(view);
    }

    /**
     * The listener is passed on every bind, so rows bound before setItemListener keep the old one
     * until rebound.
     */
    public void bindItemHolder(MultiOnlineViewHolder holder, int position) {
        holder.bind(loginDetails.get(position), itemListener);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash in size().
        if (loginDetails == null) {
            return 0;
        }
        return loginDetails.size();
    }


    public void setItemListener(MultiOnlineViewHolder.ItemCheckListener checkLisenter) {
        this.itemListener = checkLisenter;
    }
}
