/*
 * Feeds a paged list of PostInfoBean posts into SubscribePostListItemView rows, passing in display
 * flags, a cmpId and an optional scopeId that are fixed at construction. Duplicate detection
 * compares main-post ids. Two mutators find a post by id in the inherited list, change it in place
 * (adding the current user to its rewards, or setting its comment switch), then call
 * notifyDataSetChanged so that visible rows redraw.
 */
package com.nd.schoollife.ui.post.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.schoollife.bussiness.RewardManager;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.image.LogUtil2;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageInfo;
import com.nd.schoollife.ui.post.view.SubscribePostListItemView;
import com.nd.sdp.imapp.fix.Hack;

public class SubscribePostListAdapter extends ActivePageCtrlAdapter {
	private boolean hideForumInfo = false;
	private boolean showTopAndRecommend = false;
	private String cmpId = null;
	/**
	 * This stays null unless the seven-argument constructor is used; it is passed to each new row
	 * view and to every fillValue call.
	 */
	private String scopeId = null;
	private boolean publicJudge = true;
	
	/** 根据帖子ID来判断重复content */
	@Override
	protected boolean isDuplicate(Object obj1, Object obj2) {
		// The casts require the list to hold only PostInfoBean items.
		return isSamePost((PostInfoBean)obj1, (PostInfoBean)obj2);
	}
	
	/** 新建Adapter */
	public SubscribePostListAdapter(Activity ctx, ActivePageInfo page, boolean isNeedHideItemForumInfo, boolean isNeedTopAndRecommend,
									String cmpId, boolean publicJudge) {
		super(ctx, page);
		
		hideForumInfo = isNeedHideItemForumInfo;
		showTopAndRecommend = isNeedTopAndRecommend;
		this.cmpId = cmpId;
		this.publicJudge = publicJudge;
		// never runs; only references Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Sets the same fields as the six-argument constructor, plus scopeId.
	 */
	public SubscribePostListAdapter(Activity ctx, ActivePageInfo page, boolean isNeedHideItemForumInfo, boolean isNeedTopAndRecommend,
									String cmpId, boolean publicJudge, String scopeid) {
		super(ctx, page);
		
		hideForumInfo = isNeedHideItemForumInfo;
		showTopAndRecommend = isNeedTopAndRecommend;
		this.cmpId = cmpId;
		this.publicJudge = publicJudge;
		scopeId = scopeid;
	}
	
	@Override
	public int getCount() {
		// Reports zero rows while the list is null, so an adapter without data shows an empty
		// list.
		return getList() == null ? 0 : getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row has id 0, so ids cannot distinguish rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// The flags are applied only when a row view is created; a recycled view is just refilled
		// by fillValue with the current position and post.
		if(convertView == null) {
			convertView = new SubscribePostListItemView(mActivity, hideForumInfo, showTopAndRecommend, publicJudge, scopeId);
		}

		((SubscribePostListItemView)convertView).fillValue(position, (PostInfoBean)getList().get(position),cmpId, scopeId);
		
		return convertView;
	}

	/**
	 * 判定两个post是否相同；返回true：表示相同，没有必要显示出来
	 */
	protected boolean isSamePost(PostInfoBean piA, PostInfoBean piB) {
		// A null post is never treated as a duplicate. Example: two beans whose main posts both
		// have id "p1" give true, while ids "p1" and "p2" give false.
		if(piA == null || piB == null)
			return false;
		
		if(piA.getMainPost().getId().equals(piB.getMainPost().getId())) {
			LogUtil2.log(TAG, "isDuplicate postId=" + piA.getMainPost().getId());
			return true;
		}
		
		return false;
	}
	
	public void addRewardFromIntent(Intent data){
		// The "post_id" extra is read, and a linear scan stops at the first non-null post with
		// that id; if no post matches, nothing changes and no redraw happens.
		String postId = data.getStringExtra("post_id");
		PostInfoBean postInfo = null;
		for(int i = 0, size = getList().size(); i<size; i++){
			PostInfoBean item = (PostInfoBean)getList().get(i);
			if(item != null && item.getPostId().equals(postId)){
				postInfo = item;
				break;
			}
		}
		if(postInfo != null){
			RewardManager.INSTANCE.addCurUserToRewardList(postInfo);
			notifyDataSetChanged();
		}
		
	}
	
	/**
	 * 更新评论开关
	 */
	public void updateCommentSwitch(String postId,boolean commentSwitch){

		// Unlike addRewardFromIntent, this calls notifyDataSetChanged even when no post matches.
		for(int i = 0, size = getList().size(); i<size; i++){
			PostInfoBean postInfo = (PostInfoBean)getList().get(i);
			if(postInfo != null && postInfo.getPostId().equals(postId)){
				// The counter is changed in place, so the bean in the list carries the new switch
				// value the next time its row is refilled.
				CmtIrtObjectCounter objectCounter = postInfo.getCounter();
				objectCounter.setCommentSwitch(commentSwitch);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	
}
