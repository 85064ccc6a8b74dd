/*
 * Shows a big group's members as list rows with their role names, and in choosing mode tracks
 * which members are chosen. Pages are appended through addData, roles are looked up by the
 * member's role id, and each row is tagged with its member so select can find it from the clicked
 * view. The selection observer is registered as a data set observer, so it hears every
 * notifyDataSetChanged, not only selection changes.
 */
package com.nd.sdp.im.bigconv.view.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.ObservableArrayList;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * The rows of a big group's members: the member and the name of its role. Made with a selection
 * observer, members can be chosen (select) and the observer hears each change.
 */
public class BigGroupMemberAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<GroupMember> mMembers = new ArrayList<>();
    private final Map<Integer, RoleInfo> mRoles = new HashMap<>();
    /**
     * Null in display-only mode; getView then hides the check boxes and select does nothing.
     */
    private final ObservableArrayList<GroupMember> mSelected;

    public BigGroupMemberAdapter(Context context, long groupId) {
        mContext = context;
        mSelected = null;
    }

    public BigGroupMemberAdapter(Context context, DataSetObserver selectionObserver, long groupId) {
        mContext = context;
        mSelected = new ObservableArrayList<>();
        registerDataSetObserver(selectionObserver);
    }

    public void addData(List<GroupMember> members) {
        // Appends, so earlier pages stay; adding the same page twice lists its members twice.
        mMembers.addAll(members);
        notifyDataSetChanged();
    }

    public void setRoleInfos(List<RoleInfo> roleInfos) {
        // Replaces all roles; null clears them, and every row then shows an empty role name.
        mRoles.clear();
        if (roleInfos != null) {
            for (RoleInfo role : roleInfos) {
                mRoles.put(role.getId(), role);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The members chosen, or null when this adapter does not choose.
     */
    public ObservableArrayList<GroupMember> getSelectGroupMembers() {
        return mSelected;
    }

    /**
     * Chooses the row's member, or unchooses it when it was chosen.
     */
    public void select(View row) {
        GroupMember member = (GroupMember) row.getTag();
        if (mSelected == null || member == null) {
            return;
        }
        // remove gives false when the member was not chosen, so it is added instead; each call
        // toggles the member.
        if (!mSelected.remove(member)) {
            mSelected.add(member);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMembers.size();
    }

    @Override
    public GroupMember getItem(int position) {
        return mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; every field is set again below, because a
        // reused row still shows its last member.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.im_chat_item_big_group_member, parent, false);
        GroupMember member = mMembers.get(position);
        row.setTag(member);
        ((TextView) row.findViewById(R.id.tvName)).setText(member.getUri());
        // A role id with no RoleInfo, for example before setRoleInfos, shows an empty role name.
        RoleInfo role = mRoles.get(member.getRoleId());
        ((TextView) row.findViewById(R.id.tvRole)).setText(role == null ? "" : role.getName());
        CheckBox check = (CheckBox) row.findViewById(R.id.cbSelect);
        check.setVisibility(mSelected == null ? View.GONE : View.VISIBLE);
        check.setChecked(mSelected != null && mSelected.contains(member));
        return row;
    }
}
