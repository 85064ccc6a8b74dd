/*
 * Lists the group roles that the current user may assign, with the members holding each role, and
 * reloads the list whenever membership or roles change. initData loads the members and roles on
 * the net scheduler. It buckets member URIs by role id and keeps only roles ranked above the
 * user's own. showRoles then fills the container on the main thread with up to five transfer rows.
 * A picker result returned through onActivityResult is sent to the server by assignRole. "Show
 * more" opens a separate activity that holds the full role list.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.activity.GoupSettingShowMoreRoleActivity;
import com.nd.module_im.group.setting.callback.ActivityResultListener;
import com.nd.module_im.group.setting.item.GroupSettingItem;
import com.nd.module_im.group.setting.divider.DividerItemView;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.group.roles.http.dao.GroupGrankDao;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 权限分配
 */
public class GroupRoleListItem extends GroupSettingItem implements ActivityResultListener{
	private ConstraintLayout showMoreLayout;//显示更多请求
	private LinearLayout containerLayout;//展现容器
	/**
	 * The current load started by initData; it is cancelled before each reload and in destroy.
	 */
	private Subscription subscription;
	/**
	 * The rows currently shown; the list is cleared and rebuilt on every showRoles call.
	 */
	private List<GroupSettingTransferItem> transferItems = new ArrayList<>();
	/**
	 * Registered in the constructor and removed in destroy. Member additions, removals, role
	 * changes and role-hierarchy changes trigger a full reload, and the other callbacks are
	 * ignored.
	 */
	private IGroupMemberChangedObserver memberObserver=new IGroupMemberChangedObserver() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onAddGroupMember(long gid, List<GroupMember> users) {
			initData();
		}

		@Override
		public void onRemoveGroupMember(long gid, List<String> users) {
			initData();
		}

		@Override
		public void onInviteGroupMemberAccept(long gid, GroupMember member) {

		}

		@Override
		public void onGroupMemberQuit(long gid, String quitMemberUri) {

		}

		@Override
		public void onGroupMemberRoleChange(long gid, List<String> members, RoleInfo roleInfo) {
			initData();
		}

		@Override
		public void onGroupRoleHierarchyChange(long gid, List<RoleInfo> list) {
			initData();
		}

		@Override
		public void onGroupMemberInit(long groupId, List<GroupMember> members) {

		}
	};

	public GroupRoleListItem(Activity activity) {
		super(activity);
		MyGroups.getInstance().addGroupMemberChangedObserver(memberObserver);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on result code 10001 with RESULT_OK, a non-empty member list and a positive
		// role id. The default of -1 for role_id means a result without a role is dropped.
		if (requestCode == 10001
				&& resultCode == Activity.RESULT_OK){
			if (data != null){
				List<String> userUris = data.getStringArrayListExtra("select_group_members");
				int roleId = data.getIntExtra("role_id", -1);
				if (userUris != null && userUris.size() > 0 && roleId > 0){//分配该角色权限
					assignRole(roleId, data.getStringArrayListExtra("select_group_members"));
				}
			}
		}
	}

	/**
	 * 分配角色
	 */
	public void assignRole(final int roleId, final List<String> userUris){
		// The DAO post runs on the net scheduler. A DaoException is only logged, and onCompleted
		// is still sent with no onNext. The returned subscription is not stored, so destroy does
		// not cancel it.
		Observable.create(new Observable.OnSubscribe<Void>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super Void> subscriber) {
				try {
					GroupGrankDao grankDao = new GroupGrankDao();
					grankDao.post(mGroupId, userUris, roleId);//分配角色

					subscriber.onNext(null);
				} catch (DaoException e) {
					e.printStackTrace();
				}

				subscriber.onCompleted();
			}
		}).subscribeOn(ImComExecutor.getInstance().getNetScheduler())
				.subscribe(new Action1<Void>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void call(Void aVoid) {
						//角色分配成功
					}
				}, new Action1<Throwable>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
	}

	@Override
	public void destroy() {
		super.destroy();
		// Must be removed here, or the global MyGroups registry keeps calling initData on a
		// destroyed item.
		MyGroups.getInstance().removeGroupMemberChangedObserver(memberObserver);
		if (subscription != null){
			subscription.unsubscribe();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.im_chat_group_setting_item_transfer_list;
	}

	@Override
	protected void initView() {
		showMoreLayout = (ConstraintLayout) mItemView.findViewById(R.id.cl_show_more);
		containerLayout = (LinearLayout) mItemView.findViewById(R.id.ll_container);

		// The row stays hidden until showRoles finds more than five roles.
		showMoreLayout.setVisibility(View.GONE);//默认不显示更多
		showMoreLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Cancels an earlier load so a slower, stale result cannot overwrite the rows of a newer
		// reload.
		if (subscription != null){
			subscription.unsubscribe();
		}

		subscription = Observable.create(new Observable.OnSubscribe<Pair<Map<Integer, List<String>> ,
				Map<Integer, String>>>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super Pair<Map<Integer, List<String>>,
					Map<Integer, String>>> subscriber) {
				// A user whose role cannot grant roles gets completion with no onNext, so the
				// container keeps whatever it already showed.
				if (!mRoleInfo.isAllowGrantRole()) {//不具备权限的角色，不显示
					subscriber.onCompleted();
					return;
				}

				try{
					//更新并拿到群成员
					MyGroups.getInstance().updateGroupMember(mGroupId);
					List<GroupMember> groupMembers = MyGroups.getInstance()
							.getLocalGroupByGid(mGroupId)
							.getMembersAllFromDb();

					List<RoleInfo> allRoles = GroupRoleManager.INSTANCE.getGroupRoles(mContext, String.valueOf(mGroupId));
					Map<Integer, List<String>> map = new HashMap<Integer, List<String>>();
					Map<Integer, String> roleNames = new HashMap<>();
					for (int i=0; i<allRoles.size(); i++){
						RoleInfo roleInfo = allRoles.get(i);
						// Every role gets an empty bucket first, so a role with no members still
						// appears as a key.
						map.put(roleInfo.getId(), new ArrayList<String>());
						roleNames.put(roleInfo.getId(), roleInfo.getName());
					}

					for (int i=0; i<groupMembers.size(); i++){
						// A member whose role id is not among allRoles makes map.get return null.
						// The resulting exception is caught below and sent to onError, so nothing
						// is shown.
						map.get(groupMembers.get(i).getRoleId()).add(groupMembers.get(i).getUri());
					}

					for (int i=0; i<allRoles.size(); i++){//去除不该见的
						// Keeps only roles whose id is greater than the user's own. For example,
						// with roles 1 to 4 and the user holding role 2, only the buckets for 3
						// and 4 remain. roleNames keeps all names.
						if (allRoles.get(i).getId() <= mRoleInfo.getId()) {
							map.remove(allRoles.get(i).getId());
						}
					}

					subscriber.onNext(new Pair<Map<Integer, List<String>>,
							Map<Integer, String>>(map, roleNames));
					subscriber.onCompleted();
				} catch (Exception e){
					subscriber.onError(e);
				}
			}
		}).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(ImComExecutor.getInstance().getNetScheduler())
				.subscribe(new Subscriber<Pair<Map<Integer, List<String>>, Map<Integer, String>>>() {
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
						e.printStackTrace();
					}

					@Override
					public void onNext(Pair<Map<Integer, List<String>>, Map<Integer, String>> maps) {
						showRoles(maps);
					}

					private void showRoles(Pair<Map<Integer, List<String>>, Map<Integer, String>> maps) {
						containerLayout.removeAllViews();
						List<Integer> roleIds = new ArrayList<Integer>();
						roleIds.addAll(maps.first.keySet());
						// Rows appear in ascending role id order, because HashMap key order is not
						// defined.
						Collections.sort(roleIds);

						transferItems.clear();
						// The loop stops before the last sorted id and after at most five rows.
						// With ids [3,4,5], rows are built for 3 and 4. With eight ids, rows are
						// built for the first five.
						for (int i=0; i<roleIds.size()-1 && i<5; i++){
							containerLayout.addView(new DividerItemView(mContext).createView());

							GroupSettingTransferItem item = new GroupSettingTransferItem(mActivity);
							int roleId = roleIds.get(i);
							// Each row receives the role id, its name, the group, the member URIs
							// in that role, and the viewer's role id.
							item.bind(roleId, maps.second.get(roleId), mGroupId,
									maps.first.get(roleId), mRoleInfo.getId());
							containerLayout.addView(item);

							transferItems.add(item);
						}
	
						if (roleIds.size() > 5){
							showMoreLayout.setVisibility(View.VISIBLE);
						}
					}
				});

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.cl_show_more){
			Intent intent = new Intent(mContext, GoupSettingShowMoreRoleActivity.class);
			// NEW_TASK is set because mContext may not be an Activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("groupId", mGroupId);
			mContext.startActivity(intent);
		}
	}
}
