/*
 * Shows either the sections the user follows (type 1) or the sections the user manages (any other
 * type), chosen by the "arg" argument from newInstanceForType. While the fragment lives it listens
 * for the forum-list-change broadcast and edits the adapter in place, so the list follows
 * subscription changes without a reload. Rows for sections where the user is creator or admin show
 * a role badge.
 */
package com.nd.forum.fragment.forum.impl;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.task.ForumBaseTask;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.ui.community.broadcast.ForumListChangeListener;
import com.nd.schoollife.ui.community.broadcast.ForumListChangeReciver;
import com.nd.smartcan.frame.exception.DaoException;

public class MyForumListFragment extends BaseForumListFragment implements ForumListChangeListener{

	private int listType = 1;
	private ForumListChangeReciver changeReceiver;

	public static MyForumListFragment newInstanceForType(int type) {
		MyForumListFragment fragment = new MyForumListFragment();
		Bundle args = new Bundle();
		args.putInt("arg", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			@Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle) {
		Bundle args = getArguments();
		if (args != null) {
			// When the arguments lack the key, the list falls back to type 1 (followed sections).
			listType = args.getInt("arg", 1);
		}

		// The null check creates and registers the receiver only once per fragment instance, even
		// if the view is recreated. onDestroy unregisters it.
		if (changeReceiver == null) {
			changeReceiver = new ForumListChangeReciver();
			changeReceiver.setListener(this);
			getActivity().registerReceiver(changeReceiver,
					new IntentFilter("com.nd.schoollife.broadcast.forumlistchange"));
		}

		return super.onCreateView(paramLayoutInflater, paramViewGroup,
				paramBundle);

	}

	@Override
	public ForumSectionList fetchSections(ForumBaseTask.LoadMode loadMode) throws DaoException {
		// Type 1 fetches followed sections and every other value fetches managed sections, 20 per
		// page.
		return listType == 1 ? ForumServiceFactory.INSTANCE
				.getForumSectionService().getMyFollowSectionList(
						currentPage, 20, true) : ForumServiceFactory.INSTANCE
				.getForumSectionService().getMyManageSectionList(
						currentPage, 20, true);
	}

	@Override
	protected int getEmptyTipResId() {
		return R.string.forum_str_square_subscribe_nodata_tip1;
	}

	@Override
	protected String getPageName() {
		return listType == 1 ? "我订阅的版块列表" : "我管理的版块列表";
	}
	
	@Override
	public void onDestroy() {		
		getActivity().unregisterReceiver(changeReceiver);		
		super.onDestroy();
	}

	@Override
	public void bindSectionView(SectionViewHolder holder,
			ForumSectionInfo forumSectionInfo) {
		super.bindSectionView(holder, forumSectionInfo);
		if (RoleAuthority.CommunityRole.CREATOR.val() == forumSectionInfo
				.getRole() || RoleAuthority.CommunityRole.ADMIN.val() == forumSectionInfo.getRole()) {
			holder.roleView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so rows with and without a role
			// line up the same.
			holder.roleView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onForumListChange(boolean isSubscribe,
			boolean isCreatedOrAdmin, ForumSectionInfo forumSectionInfo) {
		// An unsubscribe removes the section whatever the list type. A subscribe always adds to
		// the followed list, but adds to the managed list only for type 2 when the user is creator
		// or admin. Any other type never adds.
		if(!isSubscribe){
			sectionAdapter.removeSection(forumSectionInfo);		
		} else{
			if(listType == 1){
				sectionAdapter.addSection(forumSectionInfo);
			}else{
				if(listType == 2 && isCreatedOrAdmin){
					sectionAdapter.addSection(forumSectionInfo);
				}
			}
		}
		
	}
}
