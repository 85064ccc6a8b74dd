/*
 * Reads the group's roles and members on a new thread, then on the UI thread rebuilds one row per
 * role in a scrolling column, listing the uris of that role's members. A result under
 * REQUEST_GRANT with picked uris and a role id is posted to the role grant service on the network
 * scheduler. The page reloads whether the post succeeds or fails, so the rows are read again after
 * each grant attempt. The group id comes once from the extra and every step uses it.
 */
package com.nd.module_im.group.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nd.module_im.group.setting.item.impl.GroupSettingTransferItem;
import com.nd.sdp.im.common.executor.ImComExecutor;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.group.roles.http.dao.GroupGrankDao;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Every role of a group below the user's (extra "groupId"), each a row of its members with an add
 * button; the members picked for a role are granted it.
 */
public class GoupSettingShowMoreRoleActivity extends Activity {
    /**
     * Only results under this request code are handled here.
     */
    private static final int REQUEST_GRANT = 10001;
    private LinearLayout mContainer;
    private long mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which finds no local group and so leaves the page empty.
        mGroupId = getIntent().getLongExtra("groupId", 0);
        ScrollView scrollView = new ScrollView(this);
        mContainer = new LinearLayout(this);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mContainer);
        setContentView(scrollView);
        load();
    }

    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Group group = MyGroups.getInstance().getLocalGroupByGid(mGroupId);
                final List<RoleInfo> roles = new ArrayList<>();
                final List<GroupMember> members = new ArrayList<>();
                if (group != null) {
                    for (RoleInfo role : GroupRoleManager.INSTANCE.getGroupRoles(GoupSettingShowMoreRoleActivity.this, String.valueOf(mGroupId))) {
                        // Only roles with a greater id than the user's are listed: with the user
                        // on role 2 and roles 1 to 4, rows are built for 3 and 4.
                        if (role.getId() > group.getRoleID()) {
                            roles.add(role);
                        }
                    }
                    // If the members cannot be read, the roles still show, with no holders.
                    try {
                        members.addAll(MyGroups.getInstance().getGroupMembers(mGroupId));
                    } catch (Exception e) {
                        members.clear();
                    }
                }
                // Without a group the role id is 0 and both lists are empty, so show just clears
                // the page.
                final int myRoleId = group == null ? 0 : group.getRoleID();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(roles, members, myRoleId);
                    }
                });
            }
        }).start();
    }

    private void show(List<RoleInfo> roles, List<GroupMember> members, int myRoleId) {
        // Clears the old rows first so a reload replaces them instead of adding a second set.
        mContainer.removeAllViews();
        for (RoleInfo role : roles) {
            List<String> holders = new ArrayList<>();
            for (GroupMember member : members) {
                // Members are matched to a role by equal role id; a member whose role is not
                // listed appears in no row.
                if (member.getRoleId() == role.getId()) {
                    holders.add(member.getUri());
                }
            }
            GroupSettingTransferItem item = new GroupSettingTransferItem(this);
            item.bind(role.getId(), role.getName(), mGroupId, holders, myRoleId);
            mContainer.addView(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results under other request codes, canceled results and results with no data are
        // ignored.
        if (requestCode != REQUEST_GRANT || resultCode != RESULT_OK || data == null) {
            return;
        }
        final List<String> uris = data.getStringArrayListExtra("select_group_members");
        final int roleId = data.getIntExtra("role_id", -1);
        // Nothing is posted when no one was picked or the role id is missing (-1) or not positive.
        if (uris == null || uris.isEmpty() || roleId <= 0) {
            return;
        }
        Observable.fromCallable(new java.util.concurrent.Callable<String>() {
            @Override
            public String call() throws Exception {
                // Runs on the network scheduler since it posts to the service; its returned string
                // is not used.
                return new GroupGrankDao().post(mGroupId, uris, roleId);
            }
        }).subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // Success and failure both reload, so the rows are read again either way.
                        load();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        load();
                    }
                });
    }
}
