package com.nd.module_im.search_v2.search_widget_provider.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * An organisation node row of the search widget: the node's name.
 */
public class OrgNodeViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;

    public OrgNodeViewHolder(View itemView) {
        super(itemView);
        // The inflated layout must contain tv_org_node_name, or nameView is null.
        nameView = (TextView) itemView.findViewById(R.id.tv_org_node_name);
    }
}
