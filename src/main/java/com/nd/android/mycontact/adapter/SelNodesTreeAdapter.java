package com.nd.android.mycontact.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.view.SelNodesItemView;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * The rows of the user picker's org tree (the binder's shown nodes), each with its check box as
 * the picker (the row's activity) says.
 */
public class SelNodesTreeAdapter extends SimpleTreeAdapter {

    public SelNodesTreeAdapter(TreeNodeBinder binder) {
        super(binder);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is always one this adapter inflated, so the cast holds.
        SelNodesItemView row = (SelNodesItemView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.org_tree_sel_nodes_item, parent, false));
        // The hosting activity must implement IOnSelectUserListener; the cast throws otherwise.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(parent.getContext());
        // Passes the node below this row (null for the last row) next to the node itself.
        row.setData(parent.getContext(), getItem(position), nextOf(position), (IOnSelectUserListener) activity);
        return row;
    }
}
