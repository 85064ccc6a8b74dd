/*
 * Lists hot communities for the square page on top of a paged adapter base. Each row shows the
 * community's name, intro, header image and member count, and its post count when that is not
 * zero. Tapping a row opens CommunityHomeActivity with the community's id. A ViewHolder stored as
 * the row's tag lets recycled rows skip view lookups.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.schoollife.ui.common.view.widget.pagination.GhostPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.GhostPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * <p>Title: HotCommunityAdapter </p>
 * <p>Description: 热门版块数据适配器 </p>
 */
public class HotCommunityAdapter extends GhostPageCtrlAdapter {

	/**
	 * Built once from the base class's mCtx and used to inflate every new row.
	 */
	private LayoutInflater inflater;

	private static class ViewHolder{
		RelativeLayout rootLayout;
		ImageView headerImage;
		TextView nameText;

		LinearLayout joinLayout;
		RelativeLayout connectLayout;
		TextView joinText;

		TextView introText; //简介
		TextView connectText;
		TextView contentText;
		TextView postNumText;//版块帖子数量

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public HotCommunityAdapter(Context context, GhostPageInfo gpi) {
		super(context, gpi);
		// mCtx comes from the base class and is already set by the super call above.
		inflater = LayoutInflater.from(mCtx);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row creates and fills its holder; a recycled row reads the holder back from its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.forum_community_square_hot_community_item, null);
			//整个item
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_square_hot_community_item);
			//版块logo
			holder.headerImage = (ImageView) convertView.findViewById(R.id.iv_square_hot_community_header);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_name);
			//已加入 版块item
			holder.joinLayout = (LinearLayout) convertView.findViewById(R.id.ll_square_hot_community_join);
			//加入版块item
			holder.connectLayout = (RelativeLayout) convertView.findViewById(R.id.ll_square_hot_community_connect);
			holder.joinText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_join);
			holder.introText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_intro);
			holder.connectText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_connect);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_content);
			//版块帖子数量
			holder.postNumText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_post_num);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		// The tag is set after binding on every call, which also attaches holders for freshly
		// inflated rows.
		convertView.setTag(holder);
		return convertView;
	}
	
	private void bindView(int position, ViewHolder holder) {
		// Rows read straight from the base list by position; getItem is not used for this.
		final ForumSectionInfo bean = (ForumSectionInfo) getList().get(position);
		
		//设置名字
		holder.nameText.setText(bean.getName());
		//设置简介
		holder.introText.setText(bean.getIntro());
		//设置图标
		CommonAlertUtil.loadHeaderImage(bean.getFid(), bean.getImageId(), holder.headerImage);

			// Every row shows the joined layout and hides the connect layout, regardless of the
			// community's data.
			holder.joinLayout.setVisibility(View.VISIBLE);
			holder.connectLayout.setVisibility(View.GONE);
		
		if(!TextUtils.isEmpty(bean.getMemberNum()+"")){
			
			// The member count is shown as its decimal text.
			holder.joinText.setText(bean.getMemberNum()+"");
		}
		
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				// The click handler keeps this row's bean, so it opens the community shown at bind
				// time.
				Intent intent = new Intent(mCtx, CommunityHomeActivity.class);
				intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", bean.getId());
				mCtx.startActivity(intent);
			}
		});
			
		//没有帖子不显示
		if (bean.getPostNum() == 0) {
			holder.postNumText.setVisibility(View.GONE);
		} else {
			holder.postNumText.setVisibility(View.VISIBLE);
			holder.postNumText.setText(mCtx.getString(R.string.forum_str_square_search_item_post_type) + " " + bean.getPostNum());
		}
	}


	/**
	 * Returns the same list the rows are drawn from, as given by getList.
	 */
	public List<ForumSectionInfo> getDataList() {
		return getList();
	}
	
	/**
	 * Returns false for every pair, so isDuplicate reports no duplicates unless a subclass
	 * overrides this.
	 */
	protected boolean isSameSection(ForumSectionInfo a, ForumSectionInfo b) {
		return false;
	}

	@Override
	protected boolean isDuplicate(Object e, Object e2) {
		return isSameSection((ForumSectionInfo)e, (ForumSectionInfo)e2);
	}
}
