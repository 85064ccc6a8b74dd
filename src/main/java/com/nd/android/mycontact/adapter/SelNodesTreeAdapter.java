package com.nd.android.mycontact.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.view.SelNodesItemView;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;

/**
 * The rows of the user picker's org tree (the binder's shown nodes), each with its check box as
 * the picker (the row's activity) says.
 */
public class SelNodesTreeAdapter extends BaseAdapter {
    private final TreeNodeBinder mBinder;

    public SelNodesTreeAdapter(TreeNodeBinder binder) {
        mBinder = binder;
    }

    public TreeNodeBinder getData() {
        return mBinder;
    }

    @Override
    public int getCount() {
        return mBinder.getVisibleNodes().size();
    }

    @Override
    public Node getItem(int position) {
        return mBinder.getVisibleNodes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelNodesItemView row = (SelNodesItemView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.org_tree_sel_nodes_item, parent, false));
        List<Node> nodes = mBinder.getVisibleNodes();
        Node next = position + 1 < nodes.size() ? nodes.get(position + 1) : null;
        Activity activity = StyleUtils.contextThemeWrapperToActivity(parent.getContext());
        row.setData(parent.getContext(), getItem(position), next, (IOnSelectUserListener) activity);
        return row;
    }
}
