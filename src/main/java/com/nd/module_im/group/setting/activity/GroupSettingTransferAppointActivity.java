/*
 * Builds a one-column screen in code: a title, a list that fills the remaining space, and a hidden
 * appoint button. It then hands control to an AppointPresenter, created last, which drives the
 * view through the View2 callbacks: setAdapter supplies the list's adapter, showMessage the title
 * text, and onRefresh reveals the button. Pressing the button collects the members currently in
 * the list as holders and opens the group member chooser. The chosen members come back in
 * onActivityResult and go to the presenter under its second role id. The nested MemberAdapter
 * draws each member as a text row whose remove button reports back through the presenter's
 * callback.
 */
package com.nd.module_im.group.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.activity.GroupMembersChooseActivity;
import com.nd.module_im.group.setting.contract.AppointContract;
import com.nd.module_im.group.setting.presenter.AppointPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The members holding one role of a group (extras "group", "roleId", "myRoleId"): a member is
 * taken out of the role with its remove button (the owner cannot be), and the owner appoints more
 * members from the group's others.
 */
public class GroupSettingTransferAppointActivity extends Activity implements AppointContract.View2 {
    /**
     * Request code that ties the chooser result in onActivityResult to the launch in appoint().
     */
    private static final int REQUEST_APPOINT = 10002;

    private AppointPresenter mPresenter;
    private TextView mTitle;
    private RecyclerView mList;
    private Button mAdd;
    /**
     * Group id from the "group" extra (0 when absent), given both to the presenter and to the
     * chooser.
     */
    private long mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = getIntent().getLongExtra("group", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        root.addView(mTitle);
        mList = new RecyclerView(this);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // Height 0 with weight 1 gives the list all the height the title and button leave free, so
        // the button stays at the bottom.
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mAdd = new Button(this);
        mAdd.setText(R.string.im_chat_group_member_appoint_button);
        // Stays hidden until the presenter calls onRefresh.
        mAdd.setVisibility(View.GONE);
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appoint();
            }
        });
        root.addView(mAdd);
        setContentView(root);
        // Created last so that every field the View2 callbacks touch (mList, mTitle, mAdd) is
        // already set; "roleId" defaults to 0.
        mPresenter = new AppointPresenter(this, getIntent().getIntExtra("roleId", 0), mGroupId);
    }

    private void appoint() {
        ArrayList<String> holders = new ArrayList<>();
        // The members are read back only from a MemberAdapter; with any other adapter, or none,
        // the chooser gets an empty holder list.
        if (mList.getAdapter() instanceof MemberAdapter) {
            holders.addAll(((MemberAdapter) mList.getAdapter()).members);
        }
        // The current holders go to the chooser together with a title built from the presenter's
        // role name; the other positional arguments are null, false or 0.
        startActivityForResult(GroupMembersChooseActivity.getIntent(this, mGroupId, null, holders, null, null, false, 0,
                null, null, getString(R.string.im_chat_group_add_group_manager, mPresenter.getRoleName()), false), REQUEST_APPOINT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result that carries data for this request is handled; a cancel or
        // another request code is ignored.
        if (requestCode == REQUEST_APPOINT && resultCode == RESULT_OK && data != null) {
            List<String> picked = data.getStringArrayListExtra(GroupMembersChooseActivity.KEY_SELECT_GROUP_MEMBERS);
            // A missing or empty selection makes no presenter call.
            if (picked != null && !picked.isEmpty()) {
                mPresenter.addMembers(mPresenter.getRoleId2(), picked);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void reset() {
        // Before the presenter sets an adapter there is nothing to refresh.
        if (mList.getAdapter() != null) {
            mList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String message) {
        mTitle.setText(message);
    }

    @Override
    public void showMemberList(List<String> members) {
        // The argument is not read; the list redraws from the data its adapter already holds.
        reset();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Setting the same adapter again is skipped, so the rows already shown are not torn down
        // and rebuilt.
        if (mList.getAdapter() != adapter) {
            mList.setAdapter(adapter);
        }
    }

    /** The user owns the group: appointing is offered. */
    @Override
    public void onRefresh() {
        mAdd.setVisibility(View.VISIBLE);
    }

    /**
     * The role's members, each with a remove button (not the owner's row); checked members are
     * marked.
     */
    public static class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        /**
         * Not final, because setMembers swaps in a whole new list; a redraw must follow, which
         * reset() provides.
         */
        private List<String> members;
        /**
         * The row whose uri equals this one shows ownerRoleName and has no remove button.
         */
        private final String ownerUri;
        private final AppointPresenter.AdapterCallback callback;
        private final String ownerRoleName;
        private final String roleName;
        /**
         * Uris to mark with a check; being a set, duplicates passed to setCheckedMembers collapse
         * into one.
         */
        private final Set<String> checked = new HashSet<>();

        public MemberAdapter(Context context, List<String> members, String ownerUri, AppointPresenter.AdapterCallback callback,
                             String ownerRoleName, String roleName) {
            this.context = context;
            this.members = members;
            this.ownerUri = ownerUri;
            this.callback = callback;
            this.ownerRoleName = ownerRoleName;
            this.roleName = roleName;
        }

        public void setMembers(List<String> members) {
            this.members = members;
        }

        /**
         * Replaces all marks at once and then tells the callback; this method does not notify the
         * RecyclerView itself.
         */
        public void setCheckedMembers(List<String> checkedMembers) {
            checked.clear();
            checked.addAll(checkedMembers);
            callback.onMembersChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the views
            // are looked up by id on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.im_chat_group_setting_appoint_member, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String uri = members.get(position);
            // For example, with ownerUri "u1" the row for "u1" gets ownerRoleName and a hidden
            // remove button, while every other row gets roleName and a visible one.
            boolean owner = uri.equals(ownerUri);
            ((TextView) holder.itemView.findViewById(R.id.tv_label)).setText(
                    context.getString(R.string.im_chat_group_member_appoint_row, uri, owner ? ownerRoleName : roleName,
                            checked.contains(uri) ? "✓" : ""));
            View remove = holder.itemView.findViewById(R.id.tv_button);
            remove.setVisibility(owner ? View.GONE : View.VISIBLE);
            // A new listener on each bind captures this row's uri, so a recycled view never
            // removes the member it showed before.
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onMemberRemoved(uri);
                }
            });
        }

        @Override
        public int getItemCount() {
            return members.size();
        }
    }
}
