/*
 * Builds and fills the header of a forum post detail screen. The constructor inflates the fixed
 * layout, and fillValue binds a PostInfoBean into it: the author block, top and recommend badges,
 * text, image grid, video attachment, source section link, comment switch and reward line.
 * fillValue stores the post in mPostInfo, which the click handlers, the reward subscriber and both
 * gallery launchers read later, so fillValue is expected to run before any of them. The is-comment
 * and reward parts come from ViewStubs that are inflated only when first needed. Reward data is
 * fetched asynchronously and shown again through a weakly referenced subscriber.
 */
package com.nd.schoollife.ui.post.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.android.sdp.social.gallery.bean.SocialGalleryVideo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.AppSession;
import com.nd.schoollife.bussiness.RewardManager;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.image.DisplayUtil2;
import com.nd.schoollife.common.post.PostUtils;
import com.nd.schoollife.common.util.GalleryLauncher;
import com.nd.schoollife.common.util.TimeFormatUtils;
import com.nd.schoollife.ui.AttachPathHelper;
import com.nd.schoollife.ui.common.util.ContentLengthUtil;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.post.activity.CommentSelectActivity;
import com.nd.schoollife.ui.post.bean.AttachInfo;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.product.android.ui.widget.ProTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import rx.SingleSubscriber;

/**
 * The header listens to its own image grid (onItemClick) and its own video view (onAttachItemClick
 * and onAttachDelete), so both lead into the same gallery-building code.
 */
public class PostDetailHeaderView extends LinearLayout
		implements AdapterView.OnItemClickListener, AttachVideoView.OnAttachActionListener {

	private TextView mTimeText;
	private TextView mTopView;
	private AttachVideoView mAttachVideoView;

	private TextView mRecommandView;

	private ProTextView mContentPtv;
	private Button mCommentBtn;
	private LinearLayout mCommentActionLayout;

	private Context mCtx;
	private WrapContentGridView mImgGridView;
	private TextView mPostSourceText;
	private ViewStub mVsIsComment;
	private TextView mTvIsComment;
	/**
	 * Null until fillValue accepts a valid post; the nested RewardSingleSubscriber reads it
	 * directly.
	 */
	PostInfoBean mPostInfo;
	private TextView mDetailRewardTv;

	/**
	 * Extra parameters for the author group view: "suid" is always put and "gid" only when a scope
	 * id is given; entries stay in the map between calls.
	 */
	private Map<String, String> mExtraParams = null;
	/**
	 * Set through setIsPublic and sent as the "isPublic" extra when the source section is opened.
	 */
	private boolean isPublicState = false;
	private View mDetailRewardContainer;
	private final IGroupViewManager mManager;
	public PostDetailHeaderView(Context context) {
		super(context);
		mCtx = context;
		mExtraParams = new HashMap<>();
		mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
		// Only this constructor catches failures from initView; the two-argument constructor lets
		// them propagate to the inflater.
		try {
			initView(mCtx);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public PostDetailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mExtraParams = new HashMap<>();
		mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
		mCtx = context;
		initView(mCtx);
	}

	@SuppressLint("WrongViewCast")
	private void initView(Context ctx) {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
				
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.forum_post_detail_header_layout, this);
		mContentPtv = (ProTextView) findViewById(R.id.ptv_content);
		mCommentBtn = (Button) findViewById(R.id.btn_comment);
		mTopView = (TextView) findViewById(R.id.btn_top_sign);
		// The badge starts GONE, but showTopView and fillValue only switch it between VISIBLE and
		// INVISIBLE, so once it is bound it keeps its space.
		mTopView.setVisibility(GONE);
		
		mRecommandView = (TextView) findViewById(R.id.btn_recommend_sign);
		mCommentActionLayout = (LinearLayout) findViewById(R.id.ll_comment);
		// A tap on the whole comment row is forwarded to the button, so the listener given to
		// setCommentClickListener serves both; updateIsComment disables the row and the button
		// together.
		mCommentActionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCommentBtn.performClick();
			}
		});
		// The attachment stub is inflated at once with the image-grid layout; taps on grid items
		// come back to onItemClick.
		ViewStub stubAttachment = (ViewStub) findViewById(R.id.vs_attachment);
		stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
		View imageView = stubAttachment.inflate();
		mImgGridView = (WrapContentGridView) imageView.findViewById(R.id.wcg_post_imgs);
		mImgGridView.setOnItemClickListener(this);
		
		mPostSourceText = (TextView) findViewById(R.id.tv_post_source);
		mPostSourceText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The tag is set by fillValue only when a section summary is shown, so without it
				// the tap does nothing.
				if (view == null || view.getTag() == null || !(view.getTag() instanceof ForumSectionSummary)) {
					return;
				}
				ForumSectionSummary scope = (ForumSectionSummary) view.getTag();
				String id = scope.getId();
				Intent intent = new Intent(mCtx, CommunityHomeActivity.class);
				intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", id);
				intent.putExtra("isPublic", isPublicState);
				mCtx.startActivity(intent);
			}
		});

		// This time view is not part of the inflated layout; fillValue hands it to the group view
		// manager along with the author data.
		mTimeText = new TextView(mCtx);

		mAttachVideoView = (AttachVideoView) findViewById(R.id.av_video);
		// The video thumbnail is a square one third of the screen width after two 5dp gaps; on a
		// 1080px screen where 5dp is 15px, that is (1080 - 30) / 3 = 350px.
		int videoSize = (DisplayUtil2.getScreenWidth(ctx) - DisplayUtil2.dp2px(ctx, 5.0F) * 2) / 3;
		mAttachVideoView.getLayoutParams().width = videoSize;
		mAttachVideoView.getLayoutParams().height = videoSize;
		mAttachVideoView.setAttachActionListener(this);
	}

	public void setCommentClickListener(OnClickListener onClickListener){
		mCommentBtn.setOnClickListener(onClickListener);
	}

	/**
	 * Hiding uses INVISIBLE, so the badge still takes up space.
	 */
	public void showTopView(boolean isShow) {
		if (isShow) {
			mTopView.setVisibility(VISIBLE);
		} else {
			mTopView.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Unlike the top badge, this one is hidden with GONE.
	 */
	public void showRecommandView(boolean isShow) {
		if (isShow) {
			mRecommandView.setVisibility(VISIBLE);
		} else {
			mRecommandView.setVisibility(GONE);
		}
	}

	/**
	 * postInfo must be non-null. A null counter leaves every view as it was, and mTvIsComment
	 * exists only after showOrHideIsComment(true).
	 */
	public void updateIsComment(PostInfoBean postInfo) {
		CmtIrtObjectCounter counter = postInfo.getCounter();
		if (counter != null) {
			if (mTvIsComment != null) {
				mTvIsComment.setText(counter.isCommentSwitch() ? R.string.forum_enable_comment : R.string.forum_disable_comment);
			}
			mCommentBtn.setBackgroundResource(counter.isCommentSwitch() ? R.drawable.forum_btn_comment_bg : R.drawable.social_weibo_list_icon_comments_forbid);
			mCommentActionLayout.setEnabled(counter.isCommentSwitch());
			mCommentBtn.setEnabled(counter.isCommentSwitch());
		}
	}

	/**
	 * Once inflated, the stub is replaced in the hierarchy, so this can pass true at most once. It
	 * also reads mPostInfo, so it belongs after fillValue.
	 */
	public void showOrHideIsComment(boolean isShow) {
		if (isShow) {
			mVsIsComment = (ViewStub) findViewById(R.id.vs_is_comment);
			mVsIsComment.inflate();
			mTvIsComment = (TextView) findViewById(R.id.tv_is_comment);
			updateIsComment(mPostInfo);
			mTvIsComment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the selection screen only when hosted by an Activity and a counter
					// exists, passing the current switch state and the post id.
					if (mCtx instanceof Activity && mPostInfo != null && mPostInfo.getCounter() != null) {
						CmtIrtObjectCounter counter = mPostInfo.getCounter();
						CommentSelectActivity.launchWithPostId((Activity)mCtx, counter.isCommentSwitch(), mPostInfo.getPostId());
					}
				}
			});
		}
	}

	/**
	 * Null or invalid posts leave the view as it was; cmsId and scopeid are used only to build the
	 * author block.
	 */
	public void fillValue(PostInfoBean post, String cmsId,String scopeid){
		if (post == null || !post.isValidObject()){
			return;
		}
		this.mPostInfo = post;
		ForumPostInfo forumPost = post.getMainPost();

		Date date = forumPost.getCreatedAt();
		if(date != null) {
			String time = TimeFormatUtils.getRelativeTime(mCtx, date.getTime());
			mTimeText.setText(time);
		}
		// Bit 0 of the flag marks a top post and bit 1 a recommended one; flag 3 shows both
		// badges, while flag 2 shows only recommend and leaves the top badge INVISIBLE.
		if ((forumPost.getFlag() & 1) == 1) {
			mTopView.setVisibility(VISIBLE);
		} else {
			mTopView.setVisibility(INVISIBLE);
		}
		
		if ((forumPost.getFlag() & 2) == 2) {
			mRecommandView.setVisibility(VISIBLE);
		} else {
			mRecommandView.setVisibility(GONE);
		}

		// Walks a fixed child path of the inflated layout to reach the FrameLayout that holds the
		// author view; each cast depends on that layout's exact structure.
		LinearLayout view = (LinearLayout) getChildAt(0);
		LinearLayout linearLayout1 = (LinearLayout) view.getChildAt(0);
		LinearLayout linearLayout2= (LinearLayout) linearLayout1.getChildAt(1);
		RelativeLayout layout = (RelativeLayout) linearLayout2.getChildAt(0);
		FrameLayout frameLayout = (FrameLayout) layout.getChildAt(0);
		// An empty frame means the first bind, so the author view, the text and the image grid are
		// set only once; later calls refresh only the badges, source, comment state, reward and
		// video.
		if(frameLayout.getChildCount()==0){
			mExtraParams.put("suid",String.valueOf(AppSession.getUid()));
			if(!TextUtils.isEmpty(scopeid))
				mExtraParams.put("gid",scopeid);
			IUserInfoGroupView userInfoGroupView = mManager.getGroupView(mCtx, cmsId,mPostInfo.getMainPost().getUid(), mExtraParams, 0, mTimeText);
			View resultView = userInfoGroupView.getView();
			frameLayout.addView(resultView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			String content = forumPost.getArticle();
			// The content is limited by limitContent using the current text size in pixels for
			// both size arguments.
			int textsize = (int) mContentPtv.getPaint().getTextSize();
			mContentPtv.setText(ContentLengthUtil.limitContent(mCtx, content , textsize, textsize));
			mContentPtv.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
			mImgGridView.bindImageData(mCtx, post.getImageList(), post, false, post.isLocalPost(), true);
		}

		ForumSectionSummary summary = forumPost.getForumSummary();
		// The source line is hidden when the component-wide hide flag is on or there is no
		// summary; nothing here makes it visible again.
		if(!ForumComponent.PROPERTY_FORUM_INFO_HIDE && summary != null) {
			mPostSourceText.setText(String.format(mCtx.getString(R.string.forum_str_post_sourcefrom),summary.getName()));
			mPostSourceText.setTag(summary);
		} else {
			mPostSourceText.setVisibility(GONE);
		}
		
		// The post is stored on the comment button under forum_first_tag so its click listener can
		// read it.
		mCommentBtn.setTag(R.id.forum_first_tag, post);
		updateIsComment(post);

		updateRewardView();
		//处理打赏人数
		handleReward();

		mAttachVideoView.setVisibility(post.getAttachInfo() == null ? GONE : VISIBLE);
		if (post.getAttachInfo() != null) {
			mAttachVideoView.setAttachInfo(post.getAttachInfo(), false);
		}

	}

	public void setIsPublic(boolean isPublic) {
		this.isPublicState = isPublic;

	}

	/**
	 * Does nothing when rewards are unsupported. On the first supported call it inflates the
	 * reward stub, guarded by mDetailRewardTv being null, then shows the container and sets its
	 * text from mPostInfo; fillValue and the reward subscriber both call it.
	 */
	public void updateRewardView() {
		if (RewardManager.INSTANCE.isRewardSupported()) {
			if (mDetailRewardTv == null) {
				ViewStub viewStub = (ViewStub) findViewById(R.id.vs_mic_view_list_reward);
				viewStub.setInflatedId(R.id.ll_detail_reward_container);
				viewStub.setLayoutResource(R.layout.forum_layout_detail_reward);
				mDetailRewardContainer = viewStub.inflate();

				mDetailRewardTv = (TextView) findViewById(R.id.tv_mic_view_detail_reward);
				mDetailRewardContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					@RbacCheck(code = "com.nd.social.forum.post_award_button", componentId = "com.nd.social.forum")
					public void onClick(View view) {
						// A reward starts only for a post with a main post and send status 0.
						if (mPostInfo != null && mPostInfo.getMainPost() != null && mPostInfo.getSendStatus() == 0) {
							//打赏
							RewardManager.INSTANCE.doReward(getContext(), mPostInfo.getMainPost());
						}
					}
				});
			}
			mDetailRewardContainer.setVisibility(VISIBLE);
            mDetailRewardTv.setText(RewardManager.INSTANCE.getRewardText(getContext(), mPostInfo));
        }
	}

	/**
	 * Requests reward people for a list holding just this post's id; the result is attached to
	 * mPostInfo and shown again by the subscriber.
	 */
	private void handleReward() {
		if (RewardManager.INSTANCE.isRewardSupported() && mPostInfo != null) {
			List<String> postIds = new ArrayList<>(1);
			postIds.add(mPostInfo.getPostId());
			RewardManager.INSTANCE.getRewardPersonAsync(postIds, new RewardSingleSubscriber(this));
		}
	}

	/**
	 * Static, holding only a weak reference, so a pending request does not keep the header alive;
	 * if the view has been collected the result is dropped.
	 */
	private static class RewardSingleSubscriber extends SingleSubscriber<List<PostInfoBean.RewardInfo>> {

		private WeakReference<PostDetailHeaderView> mWeakPostDetailView;

		public RewardSingleSubscriber(PostDetailHeaderView postDetailHeaderView) {
			mWeakPostDetailView = new WeakReference<>(postDetailHeaderView);
		}

		@Override
		public void onSuccess(List<PostInfoBean.RewardInfo> rewardInfos) {
			if (mWeakPostDetailView.get() != null) {
				// The rewards are attached to whatever post the view holds when the result
				// arrives.
				PostUtils.attachReward(mWeakPostDetailView.get().mPostInfo, rewardInfos);
				mWeakPostDetailView.get().updateRewardView();
			}
		}

		/**
		 * On failure the reward text stays as updateRewardView first set it.
		 */
		@Override
		public void onError(Throwable error) {
			//失败就不更新了
		}
	}

	/**
	 * Deleting an attachment does nothing in the detail header.
	 */
	@Override
	public void onAttachDelete(@Nullable AttachInfo attachInfo) {

	}

	/**
	 * The gallery list is the video first, then every image, opened at index 0, the video. Local
	 * posts use the local path for both the full image and the thumbnail, while remote ones build
	 * both URLs from the image id.
	 */
	@Override
	public boolean onAttachItemClick(@Nullable View view, @Nullable AttachInfo attachInfo) {
		List<GalleryData> data = new ArrayList<>();
		data.add(SocialGalleryVideo.newVideo(AttachPathHelper.getAttachUrl(attachInfo, false),
				AttachPathHelper.getAttachUrl(attachInfo, true), AttachPathHelper.getAttachName(attachInfo)));
		if (mPostInfo.getImageList() != null && !mPostInfo.getImageList().isEmpty()) {
			for (ForumImageInfo info : mPostInfo.getImageList()) {
				if (mPostInfo.isLocalPost()) {
					data.add(GalleryImage.newImage(Uri.parse(info.getLocalImgUrl()), Uri.parse(info.getLocalImgUrl())));
				} else {
					data.add(
							GalleryImage.newImage(Uri.parse(AttachPathHelper.getImageUrl(info.getId())),
									Uri.parse(AttachPathHelper.getThumbUrl(info.getId()))));
				}
			}
		}
		GalleryLauncher.startGallery(data,0, StyleUtils.contextWrapperToActivity(mCtx));
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<GalleryData> data = new ArrayList<>();
		if (mPostInfo.getAttachInfo() != null) {
			data.add(SocialGalleryVideo.newVideo(AttachPathHelper.getAttachUrl(mPostInfo.getAttachInfo(), false),
					AttachPathHelper.getAttachUrl(mPostInfo.getAttachInfo(), true), AttachPathHelper.getAttachName(mPostInfo.getAttachInfo())));
			position++;
		}
		if (mPostInfo.getImageList() != null && !mPostInfo.getImageList().isEmpty()) {
			for (ForumImageInfo info : mPostInfo.getImageList()) {
				if (mPostInfo.isLocalPost()) {
					data.add(GalleryImage.newImage(Uri.parse(info.getLocalImgUrl()), Uri.parse(info.getLocalImgUrl())));
				} else {
					data.add(
							GalleryImage.newImage(Uri.parse(AttachPathHelper.getImageUrl(info.getId())),
									Uri.parse(AttachPathHelper.getThumbUrl(info.getId()))));
				}
			}
		}
		GalleryLauncher.startGallery(data, position, StyleUtils.contextWrapperToActivity(mCtx));
	}
}
