package com.nd.android.mycontact.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the user picker's search found: each with its name and whether it is picked.
 */
public class SelNodesSearchTreeAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<SearchBean> mData = new ArrayList<SearchBean>();

    public SelNodesSearchTreeAdapter(Context context) {
        mContext = context;
    }

    /** Shows these users instead of the shown ones; null shows none. */
    public void setData(List<SearchBean> data) {
        mData.clear();
        addData(data);
    }

    public void addData(List<SearchBean> data) {
        if (data != null) {
            mData.addAll(data);
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.org_tree_sel_nodes_search_item, parent, false);
        SearchBean bean = getItem(position);
        ((TextView) row.findViewById(R.id.tv_name)).setText(CommonUtil.getUsrName(bean.user));
        Activity activity = StyleUtils.contextThemeWrapperToActivity(mContext);
        CheckBox check = (CheckBox) row.findViewById(R.id.item_check_box);
        if (activity instanceof IOnSelectUserListener) {
            String uid = String.valueOf(bean.user.getUid());
            IOnSelectUserListener listener = (IOnSelectUserListener) activity;
            check.setChecked(listener.isUserCheck(uid) || listener.isForceUserCheck(uid));
            check.setEnabled(!listener.isForceUserCheck(uid));
        }
        return row;
    }
}
