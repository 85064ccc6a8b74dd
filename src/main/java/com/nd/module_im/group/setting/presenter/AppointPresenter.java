/*
 * Loads and edits the group members who hold one role (roleId) for the appointment screen. The
 * load and both edits run as RxJava jobs on a background or network scheduler and deliver on the
 * main thread, and every subscription goes into one CompositeSubscription. The load starts in the
 * constructor. It scans the group's roles and members, fills the shared members list and creates
 * the adapter once. Later adds and removals change that same list and then ask the view to reset.
 * The adapter exists only after the first load has delivered, so showMembers must not run before
 * then.
 */
package com.nd.module_im.group.setting.presenter;

import android.content.Context;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.group.setting.activity.GroupSettingTransferAppointActivity;
import com.nd.module_im.group.setting.contract.AppointContract;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.group.roles.http.dao.GroupGrankDao;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AppointPresenter implements AppointContract {
    private View2 view;
    private List<String> members;
    private int roleId;
    private int ownerRoleId;
    /**
     * Largest role id seen in the last load. It starts at Integer.MIN_VALUE so the first role
     * always replaces it, and removeMember moves a member to this role; roles with ids 1, 2 and 5
     * give 5.
     */
    private int maxRoleId;

    private long groupId;
    /**
     * Holds the name of the role whose id equals roleId, not the isOwner role; getRoleName returns
     * it and the view shows it after each load.
     */
    private String ownerRoleName;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private GroupSettingTransferAppointActivity.MemberAdapter adapter;
    /**
     * Adapter events route back here: a removal starts removeMember, and a change re-shows the
     * current members list.
     */
    private AdapterCallback adapterCallback = new AdapterCallback() {
        @Override
        public void onMemberRemoved(String userUri) {
            removeMember(userUri);
        }

        @Override
        public void onMembersChanged() {
            view.showMemberList(members);
        }
    };

    public AppointPresenter(View2 view, int roleId, long groupId) {
        this.view = view;
        members = new ArrayList<>();
        this.roleId = roleId;
        maxRoleId = Integer.MIN_VALUE;
        this.groupId = groupId;

        // The load starts at construction, so the view must already answer getContext at this
        // point.
        loadData();
    }

    private void loadData() {
        setCallback(null);
    }

    // 采用异步回调的方式，回调再主线程中运行
    @Override
    public void setCallback(final Callback2 callback) {
        subscriptions.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                boolean isCurrentOwner = false;

                // 1.获取所有角色信息
                List<RoleInfo> roles = GroupRoleManager.INSTANCE.getGroupRoles(view.getContext(), String.valueOf(groupId));
                String strOwnerUri = null;
                String strOwnerName = null;

                for (int i = 0; i < roles.size(); i++) {
                    maxRoleId = Math.max(maxRoleId, roles.get(i).getId());
                    // If several roles report isOwner, the last one sets both the owner name and
                    // ownerRoleId; with none, ownerRoleId keeps its earlier value, which is 0 on
                    // the first load.
                    if (roles.get(i).isOwner()) {
                        strOwnerName = roles.get(i).getName();
                        ownerRoleId = roles.get(i).getId();
                    }
                    if (roles.get(i).getId() == roleId) {
                        ownerRoleName = roles.get(i).getName();
                    }
                }

                try {
                    // Refreshes members from the server before reading the local database. Any
                    // exception in this block, including a missing local group, leaves members
                    // unchanged and isCurrentOwner false.
                    MyGroups.getInstance().updateGroupMember(groupId);
                    Group group = MyGroups.getInstance().getLocalGroupByGid(groupId);

                    List<GroupMember> groupMembers = group.getMembersAllFromDb();
                    List<String> loaded = new ArrayList<>();
                    for (int i = 0; i < groupMembers.size(); i++) {
                        if (groupMembers.get(i).getRoleId() == roleId) {
                            loaded.add(groupMembers.get(i).getUri());
                        }
                        // Keeps the uri of the last member holding the owner role; with none,
                        // strOwnerUri stays null and the current user is never treated as owner.
                        strOwnerUri = groupMembers.get(i).getRoleId() == ownerRoleId ? groupMembers.get(i).getUri() : strOwnerUri;
                    }
                    members = loaded;

                    // The current user counts as owner only if the owner's uri matches theirs and
                    // the group's default role system is 0; a true result triggers view.onRefresh
                    // on the main thread.
                    if (strOwnerUri != null && strOwnerUri.equals(IMGlobalVariable.getCurrentUri()) && group.getDefaultRoleSystem() == 0) {
                        isCurrentOwner = true;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    isCurrentOwner = false;
                }

                // The adapter is built once with the owner details of the first load; later loads
                // only swap in the new members list.
                if (adapter == null) {
                    adapter = new GroupSettingTransferAppointActivity.MemberAdapter(view.getContext(), members, strOwnerUri, adapterCallback, strOwnerName, ownerRoleName);
                } else {
                    adapter.setMembers(members);
                }

                subscriber.onNext(isCurrentOwner);
                subscriber.onCompleted();
            }
        }).subscribeOn(ImComExecutor.getInstance().getBackScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean isCurrentOwner) {
                // On the main thread the view gets the role name, the adapter and a redraw, then
                // onRefresh only for the current owner, and finally the optional callback.
                view.showMessage(ownerRoleName);
                view.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if (isCurrentOwner) {
                    view.onRefresh();
                }
                if (callback != null) {
                    callback.onDataChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
        }));
    }

    /**
     * Runs synchronously on the caller's thread. A failed server refresh is logged and the local
     * database is read anyway. The result is a new list, and the members field is left unchanged.
     */
    @Override
    public List<String> getMembers() {
        List<String> list = new ArrayList<>();
        try {
            MyGroups.getInstance().updateGroupMember(groupId);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        Group group = MyGroups.getInstance().getLocalGroupByGid(groupId);
        try {
            List<GroupMember> groupMembers = group.getMembersAllFromDb();
            for (int i = 0; i < groupMembers.size(); i++) {
                if (groupMembers.get(i).getRoleId() == roleId) {
                    list.add(groupMembers.get(i).getUri());
                }
            }
        } catch (ResourceException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    public void removeMember(final String uri) {
        subscriptions.add(Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    List<String> list = new ArrayList<>();
                    list.add(uri);
                    // Removing an appointment posts the uri with maxRoleId, moving the member to
                    // the highest-numbered role from the last load.
                    new GroupGrankDao().post(groupId, list, maxRoleId);
                    // onNext runs only when the post succeeds; on DaoException the stream just
                    // completes, so the list, the view and the toast are untouched.
                    subscriber.onNext(null);
                } catch (DaoException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(ImComExecutor.getInstance().getNetScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The local list changes only after server success, then the view resets and a
                // toast confirms.
                members.remove(uri);
                Context context = view.getContext();
                view.reset();
                Toast.makeText(context, context.getString(R.string.im_chat_group_member_appoint_delete_member), Toast.LENGTH_SHORT).show();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
        }));
    }

    /**
     * The roleId parameter shadows the field, so the uris are posted with the passed role and
     * appended to members even when it differs from the presenter's role.
     */
    @Override
    public void addMembers(final int roleId, final List<String> uris) {
        subscriptions.add(Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    new GroupGrankDao().post(groupId, uris, roleId);
                    // As in removeMember, a DaoException skips onNext, so nothing is appended and
                    // no toast shows.
                    subscriber.onNext(uris);
                } catch (DaoException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(ImComExecutor.getInstance().getNetScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> list) {
                members.addAll(list);
                Context context = view.getContext();
                view.reset();
                Toast.makeText(context, context.getString(R.string.im_chat_group_member_appoint_add_member), Toast.LENGTH_SHORT).show();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
        }));
    }

    @Override
    public int getRoleId2() {
        return roleId;
    }

    @Override
    public String getRoleName() {
        return ownerRoleName;
    }

    /**
     * Needs the adapter created by the first load; before that load delivers, adapter is null.
     */
    @Override
    public void showMembers(List<String> list) {
        adapter.setCheckedMembers(list);
    }

    public interface AdapterCallback {
        void onMembersChanged();

        void onMemberRemoved(String uri);
    }
}
