/*
 * Lists the users found by a search by name, reusing row views. In multiple choice each row's
 * check box is shown and bound through bindCheck, which a subclass can override to read the check
 * state from another source.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the org tree's search found: each with its name and, in multiple choice, its check
 * box as ListenersManager keeps it.
 */
public class SearchTreeAdapter extends BaseAdapter {
    protected final Context mContext;
    private final boolean mMultiSelect;
    /**
     * The rows in display order. setData and addData change it without notifying the list, so
     * callers call notifyDataSetChanged after them; clear notifies by itself.
     */
    private final List<SearchBean> mData = new ArrayList<SearchBean>();

    public SearchTreeAdapter(Context context, boolean multiSelect) {
        mContext = context;
        mMultiSelect = multiSelect;
    }

    /** Shows these users instead of the shown ones; null shows none. */
    public void setData(List<SearchBean> data) {
        // Clearing first means a null list leaves no rows, since addData then skips it.
        mData.clear();
        addData(data);
    }

    public void addData(List<SearchBean> data) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SearchBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a user across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still shows the previous user's name and check, so both are set again below
        // on every call.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.org_tree_sel_nodes_search_item, parent, false);
        SearchBean bean = getItem(position);
        ((TextView) row.findViewById(R.id.tv_name)).setText(CommonUtil.getUsrName(bean.user));
        CheckBox check = (CheckBox) row.findViewById(R.id.item_check_box);
        check.setVisibility(mMultiSelect ? View.VISIBLE : View.GONE);
        if (mMultiSelect) {
            bindCheck(check, bean);
        }
        return row;
    }

    /** Shows whether the found user is checked. */
    protected void bindCheck(CheckBox check, SearchBean bean) {
        ListenersManager.getInstance().setAdapterCheckBox(check, bean.user.getUid());
    }
}
