/*
 * Lets the user pick group members to mention, on top of the paged member list of the base screen.
 * The current user is removed from every loaded page. Tapping a row selects through the member
 * adapter, and the chosen members appear in a horizontal avatar strip that rebinds whenever the
 * member adapter's data-set observer fires. Tapping an avatar in the strip deselects that member.
 * The finish button returns the selected URIs in the result intent.
 */
package com.nd.sdp.im.bigconv.view;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendNameUtils;
import com.nd.sdp.im.bigconv.view.adapter.BigGroupMemberAdapter;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.ObservableArrayList;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class BigGroupMemberAtActivity extends BigGroupMemberBaseActivity {

    /**
     * Result extra key; the value is an ArrayList of member URI strings in selection-list order.
     */
    public static final String RESULT_PARAM_SELECT_GROUP_MEMBERS = "select_group_members";
    private SelectedAdapter mSelectedAdapter;

    public BigGroupMemberAtActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate finishes before creating the list when the group id is missing, so
        // mListView would be null below.
        if (isFinishing()) {
            return;
        }
        RecyclerView rvSelectedMembers = (RecyclerView) findViewById(R.id.rvSelectedMembers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .HORIZONTAL, false);
        rvSelectedMembers.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mSelectedAdapter = new SelectedAdapter();
        rvSelectedMembers.setAdapter(mSelectedAdapter);
        findViewById(R.id.btn_finish_select).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                ObservableArrayList<GroupMember> selectGroupMembers = mAdapter.getSelectGroupMembers();
                assert selectGroupMembers != null;
                // With nothing selected the button does nothing and the screen stays open.
                if (!selectGroupMembers.isEmpty()) {
                    ArrayList<String> selectedUris = new ArrayList<>();
                    for (GroupMember selectGroupMember : selectGroupMembers) {
                        selectedUris.add(selectGroupMember.getUri());
                    }
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_PARAM_SELECT_GROUP_MEMBERS, selectedUris);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection state is kept by the member adapter; the strip learns of it through
                // the observer given in getGroupMemberAdapter.
                mAdapter.select(view);
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.im_chat_activity_big_group_member_at);
    }

    @Override
    @NonNull
    protected BigGroupMemberAdapter getGroupMemberAdapter() {
        // The observer links both lists: any change the member adapter reports makes the selected
        // strip rebind from the current selection.
        return new BigGroupMemberAdapter(this, new DataSetObserver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onChanged() {
                super.onChanged();
                mSelectedAdapter.notifyDataSetChanged();
            }
        }, mGroupId);
    }

    @Override
    public void getDataSuccess(List<GroupMember> groupMembers, List<RoleInfo> pRoleInfos) {
        // Filters before the base appends the page, so the current user never reaches the adapter.
        filterSelf(groupMembers);
        super.getDataSuccess(groupMembers, pRoleInfos);
    }

    /**
     * Stops at the first match, so at most one member is removed per page. Counting it in
     * mLeftOutCount keeps paging aligned: a full page of 500 that includes the user leaves 499
     * rows, and the next offset is 499 + 1 = 500.
     */
    private void filterSelf(List<GroupMember> groupMembers) {
        //去掉自己
        int groupMembersSize = groupMembers.size();
        for (int i = 0; i < groupMembersSize; i++) {
            GroupMember groupMember = groupMembers.get(i);
            String uri = groupMember.getUri();
            String currentUri = IMGlobalVariable.getCurrentUri();
            if (uri.equals(currentUri)) {
                groupMembers.remove(i);
                mLeftOutCount++;
                return;
            }
        }
    }

    /**
     * The caller reads RESULT_PARAM_SELECT_GROUP_MEMBERS in its onActivityResult for the given
     * requestCode.
     */
    public static void startActivity(Activity activity, long gid, int requestCode) {
        Intent intent = new Intent(activity, BigGroupMemberAtActivity.class);
        intent.putExtra(BigGroupMemberBaseActivity.KEY_GID, gid);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.im_chat_select_group_member);
    }

    /**
     * Keeps the display-name subscription so it can be cancelled when the holder is rebound or
     * recycled.
     */
    private class SelectedViewHolder extends RecyclerView.ViewHolder {
        public Subscription subscription;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void recycle() {
            RxJavaUtils.doUnsubscribe(subscription);
        }

        private void setUserName(String uri) {
            // Cancels the previous lookup first, so a reused holder cannot receive a late name for
            // the member it showed before.
            RxJavaUtils.doUnsubscribe(subscription);
            ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(uri);
            Observable<CharSequence> observable;
            // User URIs get their name from FriendNameUtils; other contact types go through the
            // contact cache's display name.
            if (type == ContactCacheType.USER) {
                observable = FriendNameUtils.getName(true, uri);
            } else {
                observable = ContactCacheManagerProxy.getInstance().getDisplayName(type, uri);
            }
            subscription = observable.subscribe(new Subscriber<CharSequence>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(CharSequence charSequence) {
                    // The name only sets the avatar's content description; errors are ignored and
                    // leave the description as it was.
                    String format = getString(R.string.im_chat_item_head_content_description, charSequence);
                    itemView.setContentDescription(format);
                }
            });
        }
    }

    /**
     * Reads straight from the member adapter's selection list, so positions and count always
     * follow that list.
     */
    private class SelectedAdapter extends RecyclerView.Adapter<SelectedViewHolder>
            implements View.OnClickListener{
        private SelectedAdapter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.im_chat_item_selected_members, parent, false);
            return new SelectedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SelectedViewHolder holder, int position) {
            ObservableArrayList<GroupMember> selectGroupMembers = mAdapter.getSelectGroupMembers();
            assert selectGroupMembers != null;
            GroupMember result = selectGroupMembers.get(position);
            // The item layout's root view is cast to ImageView and used as the avatar.
            AvatarManger.instance.displayAvatar(MessageEntity.PERSON, result.getUri(),
                    (ImageView) holder.itemView, true);
            // The tag carries the member so onClick knows which one to deselect.
            holder.itemView.setTag(result);
            holder.itemView.setOnClickListener(this);
            holder.setUserName(result.getUri());
        }

        @Override
        public int getItemCount() {
            ObservableArrayList<GroupMember> selectGroupMembers = mAdapter.getSelectGroupMembers();
            return selectGroupMembers == null ? 0 : selectGroupMembers.size();
        }

        @Override
        public void onViewRecycled(SelectedViewHolder holder) {
            super.onViewRecycled(holder);
            // Stops any pending name lookup for a view that is leaving the screen.
            holder.recycle();
        }

        @Override
        public void onClick(View v) {
            ObservableArrayList<GroupMember> selectGroupMembers = mAdapter.getSelectGroupMembers();
            assert selectGroupMembers != null;
            GroupMember tag = (GroupMember) v.getTag();
            // Removes the member from the shared selection list, then notifies both adapters so
            // the row's selection and the strip update together.
            selectGroupMembers.remove(tag);
            mAdapter.notifyDataSetChanged();
            notifyDataSetChanged();
        }
    }
}
