/*
 * Shows paged community search results, with the search keyword highlighted in red in each row's
 * name, intro and matching tag. Each row also shows a header image and, when positive, a post
 * count. Tapping a row opens CommunityHomeActivity for that community. updateKeywordData replaces
 * the list and stores the keyword that getView highlights with.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.ui.common.util.AtTagInserter;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CommunitySearchAdapter extends CommonPageCtrlAdapter {

	/**
	 * Set by updateKeywordData; after that call it is never null, because empty input is stored as
	 * "".
	 */
	private String keyword;
	private Context context;
	
	private static class ViewHolder {
		public ImageView headerImage;
		public TextView nameText;
		public TextView infoText;
		public TextView tagText;
		public TextView postNumText;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public CommunitySearchAdapter(Context ctx, CommonPageInfo page) {
		super(ctx, page);
		this.context = ctx;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return getList().size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up once per new row, then reused through the ViewHolder
		// stored as the row's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.forum_search_community_result_item, null);
			holder = new ViewHolder();
			holder.headerImage = (ImageView) convertView.findViewById(R.id.iv_search_community_result_header);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_search_community_result_name);
			holder.infoText = (TextView) convertView.findViewById(R.id.tv_search_community_result_info);
			holder.tagText = (TextView) convertView.findViewById(R.id.tv_search_community_result_tag);
			//版块帖子数量
			holder.postNumText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_post_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ForumSectionInfo bean = (ForumSectionInfo) getList().get(position);
		// A null entry skips all binding for that row.
		if (bean != null) {
			CommonAlertUtil.loadHeaderImage(bean.getFid(), bean.getImageId(), holder.headerImage);
			CharSequence s = AtTagInserter.highlightKeyword(bean.getName(), keyword, context.getResources().getColor(R.color.forum_cor_search_community_red));
			holder.nameText.setText(s);
			holder.nameText.setText(s);
			if (!TextUtils.isEmpty(bean.getIntro())) {
				// A character limit is computed from the intro view's text size for a single line;
				// the intro and keyword are then passed with that limit to truncateIntro before
				// highlighting.
				int maxNum = AtTagInserter.calculateMaxSize(context,
						114, holder.infoText.getTextSize(), 1);
				String intro = AtTagInserter.truncateIntro(bean.getIntro(),
						keyword, maxNum);
				
				s = AtTagInserter.highlightKeyword(intro, keyword, context.getResources().getColor(R.color.forum_cor_search_community_red));
				holder.infoText.setText(s);
			} else {
				holder.infoText.setText("");
			}
			
			int countPost = bean.getPostNum();
			// Zero or negative counts hide the label; a count of 12 shows the post-type string
			// followed by " 12".
			if(countPost <= 0){
				holder.postNumText.setVisibility(View.GONE);
			}else{
				holder.postNumText.setVisibility(View.VISIBLE);
				holder.postNumText.setText(context.getString(R.string.forum_str_square_search_item_post_type) + " " + countPost);
			}
			
			String tags = bean.getTagList();
			
			// The tag is hidden first so a recycled row never keeps the tag of a previous result.
			holder.tagText.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(tags)) {
				String[] tagAtrray = tags.split(",");
				for (int i = 0; i < tagAtrray.length; i++) {
					String tagName = tagAtrray[i];
					// Only a tag equal to the keyword, ignoring case, is shown, and only the first
					// such match; tags "Art,music" with keyword "MUSIC" show "#music#".
					if (tagName.equalsIgnoreCase(keyword)) {
						s = AtTagInserter.highlightKeyword("#" + tagName + "#", keyword, context.getResources().getColor(R.color.forum_cor_search_community_red));
						holder.tagText.setText(s);
						holder.tagText.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			//版块ID
			final String communityID = bean.getId();
			convertView.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CommunityHomeActivity.class);
					intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", communityID);
					// The activity is started through the activity resolved by
					// StyleUtils.contextThemeWrapperToActivity from the adapter's context.
					StyleUtils.contextThemeWrapperToActivity(context).startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	public void updateKeywordData(List<ForumSectionInfo> list, String keyword) {
		// The list is replaced first and the keyword second; both come from the same search.
		super.updateData(list, false);
		setKeyword(keyword);
	}
	
	private void setKeyword(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			this.keyword = keyword;
		} else {
			this.keyword = "";
		}
	}
	
	/**
	 * Returns false for every pair, so isDuplicate never matches two entries unless a subclass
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
