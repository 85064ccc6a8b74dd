/*
 * List row for a comment or reply. Either constructor inflates the row layout, and fillValue binds
 * a ThreadInfoBean to the author nickname, a badge marking the post's sender, shortened content
 * and an icon shown when images are attached.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.ui.common.util.ContentLengthUtil;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.product.android.ui.widget.ProTextView;

/**
 * 评论列表/回复列表的ItemView
 */
public class CommentListItemView extends LinearLayout{
	private TextView mNickNameText;
	private CircleImageView mLogoCiv;
	private TextView mContentText;
	private TextView mMasterText;
	private ImageView mImgFlagIv;
	private Context mCtx;

	public CommentListItemView(Context context,AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		initView(mCtx);
	}
	
	public CommentListItemView(Context context) {
		super(context);
		mCtx = context;
		initView(mCtx);
	}
	
	private void initView(Context ctx) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.forum_comment_list_item_layout, this);
		mNickNameText = (TextView) findViewById(R.id.tv_comment_nickname);
		mContentText = (ProTextView) findViewById(R.id.tv_comment_content);
		mImgFlagIv = (ImageView) findViewById(R.id.iv_comment_imgflag);
		mMasterText = (TextView) findViewById(R.id.tv_comment_postmaster);
		mLogoCiv = (CircleImageView) findViewById(R.id.civ_comment_avatar);
		// The empty listeners make the nickname and avatar clickable, so their taps are handled
		// here and do nothing.
		mNickNameText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mLogoCiv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}
	
	/**
	 * Does nothing when the item or its thread info is null, so the row keeps whatever it showed
	 * before. The row's tag is set to the item so code holding the row can get the bound bean.
	 */
	public void fillValue(ThreadInfoBean item,long postSenderUid)
	{
		if(null != item){
			ForumThreadInfo forumThreadInfo = item.getThreadInfo();
			if(null != forumThreadInfo){
				this.setTag(item);
				UserAdapterHelper.displayUser(item.getThreadInfo().getUid(), mNickNameText);
				//设置楼主logo
				if(postSenderUid == item.getThreadInfo().getUid()){
					mMasterText.setVisibility(View.VISIBLE);
				}
				else{
					mMasterText.setVisibility(View.GONE);
				}
				int textSize = (int) mContentText.getPaint().getTextSize();
				// formatContentWithLimit gets the view's raw text size and its integer text size
				// twice, the same pair formatContent receives in the detail header.
				mContentText.setText(ContentLengthUtil.formatContentWithLimit(mCtx, forumThreadInfo.getContent(),100, mContentText.getTextSize(), 2, textSize,
						textSize));
				mContentText.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
				String imageList = forumThreadInfo.getImageList();
				// Any non-empty image list string shows the icon; otherwise the icon is hidden and
				// its background reset to transparent, so a reused row does not keep an old icon.
				if(!TextUtils.isEmpty(imageList)){
					mImgFlagIv.setVisibility(View.VISIBLE);
					mImgFlagIv.setBackgroundResource(R.drawable.forum_ic_post_imgflg);
				}
				else{
					mImgFlagIv.setVisibility(View.GONE);
					mImgFlagIv.setBackgroundResource(R.color.forum_cor_common_transparent);
				}
			}
		}
	}
}
