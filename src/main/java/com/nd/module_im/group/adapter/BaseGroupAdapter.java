/*
 * Supplies every row of a group list from one layout and one holder type, while each subclass
 * decides what a row shows through bindGroupItem. The keyword and the list come in at construction
 * and are held as given.
 */
package com.nd.module_im.group.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * Rows of groups found (by a keyword, or offered to join): avatar, name, member count and
 * introduction; each kind of list binds its rows itself.
 */
public abstract class BaseGroupAdapter extends RecyclerView.Adapter<BaseGroupAdapter.GroupItemViewHolder> {

    /** The keyword the names are marked by; null or empty: none. */
    protected String keyword;
    /**
     * The groups shown, in order; null gives an empty list.
     */
    protected List<Group> groups;

    public BaseGroupAdapter(String keyword, List<Group> groups) {
        this.keyword = keyword;
        this.groups = groups;
    }

    @Override
    public GroupItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new GroupItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.im_chat_item_search_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupItemViewHolder holder, int position) {
        // All binding is left to the subclass.
        bindGroupItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built without data shows nothing.
        return groups == null ? 0 : groups.size();
    }

    /**
     * Called for positions 0 to getItemCount()-1; a holder may have shown another group before, so
     * every view it shows has to be set again.
     */
    public abstract void bindGroupItem(GroupItemViewHolder holder, int position);

    /** One group's row. */
    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar;
        public final TextView nameText;
        public final TextView memberCountText;
        public final TextView introductionText;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
            // The four views are looked up once per holder, so binding does no lookups.
            avatar = (ImageView) itemView.findViewById(R.id.iv_search_group_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_search_group_name);
            memberCountText = (TextView) itemView.findViewById(R.id.tv_search_group_member_count);
            introductionText = (TextView) itemView.findViewById(R.id.tv_search_group_introduction);
        }
    }
}
