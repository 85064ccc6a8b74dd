package com.nd.android.mycontact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.view.TreeItemView;
import com.nd.app.factory.gdzyxxtd.R;

import java.util.List;

/**
 * The rows of the org tree (the binder's shown nodes); in multiple choice a user row shows its
 * check box.
 */
public class SimpleTreeAdapter extends BaseAdapter {
    /**
     * Null after clear(); getCount is then 0, so getItem and nextOf are not reached.
     */
    private TreeNodeBinder mBinder;
    private boolean mMultiSelect;

    public SimpleTreeAdapter(TreeNodeBinder binder) {
        mBinder = binder;
    }

    /**
     * Takes effect at the next getView; the caller notifies the list.
     */
    public void setMultiSelect(boolean multiSelect) {
        mMultiSelect = multiSelect;
    }

    public TreeNodeBinder getData() {
        return mBinder;
    }

    /** Shows no rows any more. */
    public void clear() {
        mBinder = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the binder's visible nodes are rows.
        return mBinder == null ? 0 : mBinder.getVisibleNodes().size();
    }

    @Override
    public Node getItem(int position) {
        return mBinder.getVisibleNodes().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when nodes open or close.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeItemView row = (TreeItemView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.org_tree_item, parent, false));
        row.setData(parent.getContext(), getItem(position), nextOf(position), mMultiSelect);
        return row;
    }

    /** The node shown below this row, or null for the last row. */
    protected Node nextOf(int position) {
        List<Node> nodes = mBinder.getVisibleNodes();
        // With 5 rows, position 3 gives the node at 4 and position 4 gives null.
        return position + 1 < nodes.size() ? nodes.get(position + 1) : null;
    }
}
