/*
 * Renders one forum post as a row in a list and routes its taps to other screens. fillValue stores
 * the post in mPost and in the row's tag, and the tap handlers read it from there. The click
 * behaviour depends on send status: 0 turns on detail, comment and praise clicks, 1 turns clicks
 * off while the post is sending, and any other value makes the time text a resend button.
 * CommentClickListener and RewardClickListener reach back into this row through
 * gotoPostDetailActivity and mPost, and the image grid and the video view both build the same
 * gallery list with the video first. Views created on the first bind, such as the author group
 * view and the reward text, are kept and rebound on later calls so the row can be reused.
 */
package com.nd.schoollife.ui.post.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.image.DisplayUtil2;
import com.nd.schoollife.common.image.LogUtil2;
import com.nd.schoollife.common.util.GalleryLauncher;
import com.nd.schoollife.common.util.TimeFormatUtils;
import com.nd.schoollife.common.receiver.PostChangeReceiver;
import com.nd.schoollife.ui.AttachPathHelper;
import com.nd.schoollife.ui.common.util.ContentLengthUtil;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.bean.AttachInfo;
import com.nd.schoollife.ui.post.view.inter.IPostListItemView;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.product.android.ui.widget.ProTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubscribePostListItemView extends LinearLayout implements
        AdapterView.OnItemClickListener, AttachVideoView.OnAttachActionListener, IPostListItemView {
    /**
     * Log tag used when fillValue receives a null or invalid item.
     */
    public static final String TAG = SubscribePostListItemView.class.getSimpleName();

    private TextView mLocalPost;
    private TextView mPostSourceTv;
    private TextView mFloorText;
    private ProTextView mContentView;
    private WrapContentGridView mImageGridView;
    private LinearLayout mMoreCommentText;
    private PostOperatorPanelView mOperatorPanel;
    private Activity mActivity;
    /**
     * Fixed at construction; when true, initView hides the section label and removes its click
     * handler.
     */
    private boolean isNeedHideForum = false;
    private LinearLayout mCommentContainerLayout;
    private CommentListItemView mCommentLayout01;
    private CommentListItemView mCommentLayout02;
    PostInfoBean mPost;
    private TextView mTimeText;
    /**
     * Gates the top and recommended badges in fillValue; when false, both stay GONE whatever the
     * post flag holds.
     */
    private boolean isNeedTopAndRecommend = false;
    private TextView mTopView;
    private TextView mRecommendView;
    /**
     * Defaults to true, and only the five-argument constructor can set it to false. When false,
     * fillValue adds the scope id as gid, and the value is also sent to the detail screen as
     * isPublic.
     */
    private boolean mPublicIdJudge = true;

    /**
     * Created on the first bind whose main post has a nonzero uid and reused afterwards; later
     * binds rebind it through the ViewHolder stored on its container's tag.
     */
    private IUserInfoGroupView view = null;
    /**
     * Only the five-argument constructor creates this map; fillValue writes into it whenever the
     * post has a uid, creating it first for rows built with the other constructors.
     */
    private Map<String, String> mExtraParams = null;

    /**
     * Sent to the detail screen as scopeid; it is null unless the five-argument constructor set
     * it.
     */
    private String mScopeid = null;
    private AttachVideoView mAttachVideoView;

    /**
     * Looked up from the user info group component in every constructor; it creates and rebinds
     * the author header view.
     */
    private final IGroupViewManager mManager;

    /**
     * Used when building the row with layout attributes. It keeps the public flag at true and
     * leaves the extra params map for fillValue to create.
     */
    public SubscribePostListItemView(Activity context, AttributeSet attrs, boolean isNeedHideForum, boolean isNeedTopAndRecommend) {
        super(context, attrs);
        mActivity = context;
        this.isNeedHideForum = isNeedHideForum;
        this.isNeedTopAndRecommend = isNeedTopAndRecommend;
        mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
        initView(mActivity);
    }

    public SubscribePostListItemView(Activity context, boolean isNeedHideForum, boolean isNeedTopAndRecommend) {
        super(context);
        mActivity = context;
        this.isNeedHideForum = isNeedHideForum;
        this.isNeedTopAndRecommend = isNeedTopAndRecommend;
        mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
        initView(mActivity);
    }

    /**
     * The only constructor that takes a public flag and a scope id; it also creates the extra
     * params map up front.
     */
    public SubscribePostListItemView(Activity context, boolean isNeedHideForum, boolean isNeedTopAndRecommend, boolean isPublic, String scopeid) {
        super(context);
        mActivity = context;
        this.isNeedHideForum = isNeedHideForum;
        this.isNeedTopAndRecommend = isNeedTopAndRecommend;
        mManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
        this.mPublicIdJudge = isPublic;
        mExtraParams = new HashMap<>();
        mScopeid = scopeid;
        initView(mActivity);
    }

    /**
     * Inflates the row layout into this view, so the inflate must come before every findViewById
     * below. It also wires the listeners that do not depend on which post is bound.
     */
    private void initView(Context ctx) {
        // Inflate view from XML
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.forum_post_subscribe_list_item, this);

        // Set view params
        setViewParams();

        mPostSourceTv = (TextView) findViewById(R.id.tv_post_source);
        mFloorText = (TextView) findViewById(R.id.tv_floor);
        mLocalPost = (TextView) findViewById(R.id.tv_localpost);

        mTopView = (TextView) findViewById(R.id.btn_top_sign);
        mRecommendView = (TextView) findViewById(R.id.btn_recommend_sign);

        // The section label's listener reads a ForumSectionSummary from its own tag, which
        // fillValue sets; until then, a tap on it does nothing.
        if (isNeedHideForum) {
            mPostSourceTv.setVisibility(GONE);
            mPostSourceTv.setOnClickListener(null);

        } else {
            mPostSourceTv.setVisibility(VISIBLE);
            // 跳转至对应的版块动态详情
            mPostSourceTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object o = v.getTag();
                    if (o != null && o instanceof ForumSectionSummary) {
                        ForumSectionSummary sib = (ForumSectionSummary) o;
                        Intent intent = new Intent(mActivity, CommunityHomeActivity.class);
                        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", sib.getId());
                        mActivity.startActivity(intent);
                    }
                }
            });
        }
        // Passes whatever post the last fillValue stored; mPost is null before the first bind.
        mLocalPost.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PostChangeReceiver.INSTANCE.notifyPostChange(true, mPost);
            }
        });
        mContentView = (ProTextView) findViewById(R.id.ptv_content);
        // The time label is built in code, not found in the layout; fillValue hands it to the
        // group view manager as the time text.
        mTimeText = new TextView(mActivity);

        // Swaps in the image grid layout before inflating. Inflating replaces the stub in the
        // hierarchy, so this can run only once per row.
        ViewStub stubAttachment = (ViewStub) findViewById(R.id.vs_attachment);
        stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
        mImageGridView = (WrapContentGridView) stubAttachment.inflate().findViewById(R.id.wcg_post_imgs);
        mImageGridView.setOnItemClickListener(this);

        mCommentContainerLayout = (LinearLayout) findViewById(R.id.ll_postlistitem_comment_item);
        mCommentLayout01 = (CommentListItemView) findViewById(R.id.ll_postlistitem_comment_01);
        mCommentLayout02 = (CommentListItemView) findViewById(R.id.ll_postlistitem_comment_02);
        mMoreCommentText = (LinearLayout) findViewById(R.id.ll_more_reply);
        // Acts only when this view's own tag holds a PostInfoBean, and opens details with
        // IS_NEED_SHOW_COMMENT set to false.
        mMoreCommentText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o != null && o instanceof PostInfoBean) {
                    PostInfoBean item = (PostInfoBean) o;
                    gotoPostDetailActivity(item, false);
                }
            }
        });
        mOperatorPanel = (PostOperatorPanelView) findViewById(R.id.popv_post_item_operstor);

        mAttachVideoView = (AttachVideoView) findViewById(R.id.av_video);
        // Makes a square one third of the screen width after removing two 5dp gaps. For example, a
        // 1080px screen at 3x density gives (1080 - 15 * 2) / 3 = 350px, using integer division.
        int videoSize = (DisplayUtil2.getScreenWidth(ctx) - DisplayUtil2.dip2px(ctx, 5.0F) * 2) / 3;
        mAttachVideoView.getLayoutParams().width = videoSize;
        mAttachVideoView.getLayoutParams().height = videoSize;
        mAttachVideoView.setAttachActionListener(this);
    }

    /**
     * AbsListView params let the row sit in a list view. Blocking descendant focus keeps child
     * views from taking focus away from the row, and the top padding draws the gap between rows.
     */
    private void setViewParams() {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOrientation(VERTICAL);
        setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.forum_dim_post_list_item_divider_height), 0, 0);
    }

    /**
     * Does nothing for a null or invalid post. The top and recommend extras are always true here,
     * and the praise state comes from the counter, falling back to false when there is none. Any
     * exception while building or starting the intent is printed and swallowed.
     */
    final void gotoPostDetailActivity(PostInfoBean item, boolean isNeedShowComment) {
        if (item != null && item.isValidObject()) {
            try {
                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.putExtra("INT_POST_ID", item.getMainPost().getId());
                intent.putExtra("IS_NEED_SHOW_COMMENT", isNeedShowComment);

                intent.putExtra("IS_NEED_TOP", true);
                intent.putExtra("IS_NEED_RECOMMAND", true);
                intent.putExtra("isPublic", mPublicIdJudge);
                intent.putExtra("scopeid", mScopeid);

                boolean isPraised = item.getCounter() != null ? item.getCounter().isPraised() : false;
                intent.putExtra("IS_PRAISE", isPraised);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 填充帖子数据
     */
    public void fillValue(int idx, final PostInfoBean item, final String cmpId, final String scopeid) {
        // For a null or invalid item this only logs, so every view keeps what the previous bind
        // left, which shows when rows are reused.
        if (item != null && item.isValidObject()) {
            mPost = item;
            setTag(item);
            // 楼层
            if (item.getHeat() != -1) {
                boolean isShow = ForumComponent.PROPERTY_HOT_VALUE_HIDE;
                if (isShow) {
                }

                isShow = ForumComponent.PROPERTY_HOT_SORT_HIDE;
                int floor = idx + 1;
                if (isShow || floor >= 11) {
                    // 不显示热度排名
                    mFloorText.setVisibility(INVISIBLE);
                } else {
                    // 显示热度排名
                    mFloorText.setVisibility(VISIBLE);
                    mFloorText.setText("" + floor);
                }

            } else {
                // 不显示热度界面
                mFloorText.setVisibility(INVISIBLE);
            }

            // 主贴
            final ForumPostInfo postInfo = item.getMainPost();

            // 版块、社区
            ForumSectionSummary summary = postInfo.getForumSummary();
            // Without a section summary, the label keeps the text, tag and styling from any
            // earlier bind.
            if (summary != null) {

                // 版块
                mPostSourceTv.setText(summary.getName());
                mPostSourceTv.setBackgroundResource(R.drawable.forum_bg_schoollife_hotpost_community);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPostSourceTv.getLayoutParams();
                params.leftMargin = DisplayUtil2.dip2px(mActivity, 9.0F);
                params.rightMargin = DisplayUtil2.dip2px(mActivity, 2.0F);
                mPostSourceTv.setLayoutParams(params);
                // These padding values are raw pixels, unlike the margins above, which are
                // converted from dp.
                mPostSourceTv.setPadding(30, 0, 10, 0);

                mPostSourceTv.setTag(summary);
            }

            // flag bit 1: top, bit 2: recommended
            if (isNeedTopAndRecommend && ((postInfo.getFlag() & 1) == 1)) {
                mTopView.setVisibility(View.VISIBLE);
            } else {
                mTopView.setVisibility(View.GONE);
            }
            // For example, a flag of 3 shows both badges, 2 shows only the recommended one, and 0
            // shows neither.
            if (isNeedTopAndRecommend && ((postInfo.getFlag() & 2) == 2)) {
                mRecommendView.setVisibility(View.VISIBLE);
            } else {
                mRecommendView.setVisibility(View.GONE);
            }

            // 时间
            if (postInfo.getActiveAt() != null) {
                // Without an active time, the time text keeps its earlier value until a status
                // branch below overwrites it.
                mTimeText.setText(TimeFormatUtils.getRelativeTime(mActivity, postInfo.getActiveAt().getTime()));
            }

            // The author header is built only for a nonzero uid. It is found by position, so the
            // layout must keep a RelativeLayout as the second child with a FrameLayout as its
            // first child.
            if (item.getMainPost().getUid() != 0) {
                RelativeLayout relativeLayout = (RelativeLayout) this.getChildAt(1);
                FrameLayout ll2 = (FrameLayout) relativeLayout.getChildAt(0);

                if (mExtraParams == null) {
                    mExtraParams = new HashMap<>();
                }
                // Entries persist across binds: suid is overwritten every time, while gid is only
                // written when a non-empty scope id arrives for a non-public row.
                mExtraParams.put("suid", String.valueOf(AppSession.getCurrentUid()));
                if (!mPublicIdJudge) {
                    if (!TextUtils.isEmpty(scopeid)) {
                        mExtraParams.put("gid", scopeid);
                    }
                }

                // The first bind adds the group view to the container and keeps it in a ViewHolder
                // on the container's tag. Later binds rebind that same view with the new uid
                // instead of adding another child.
                if (view == null) {
                    view = mManager.getGroupView(mActivity, cmpId, item.getMainPost().getUid(), mExtraParams,
                            0, mTimeText);
                    ll2.addView(view.getView(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    ViewHolder vh = new ViewHolder(view);
                    ll2.setTag(vh);
                } else {
                    ViewHolder viewHolder = (ViewHolder) ll2.getTag();
                    mManager.bindGroupView(viewHolder.mUserInfoGroupView, cmpId, item.getMainPost().getUid(),
                            mExtraParams, 0, mTimeText);
                }
            }

            int textSize = (int) mContentView.getPaint().getTextSize();
            mContentView.setText(ContentLengthUtil.formatContent(mActivity, postInfo.getSummary(), textSize, textSize));
            mContentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
            mContentView.setVisibility(View.VISIBLE);

            // When the activity is embedded in a parent activity, the image grid is bound with the
            // parent instead.
            Activity act = mActivity;
            if (mActivity.getParent() != null) {
                act = mActivity.getParent();
            }

            // Must run after mPost is set, because the reward text is built from mPost.
            updateRewardTv();

            mImageGridView.bindImageData(act, item.getImageList(), item, false, item.isLocalPost(), true);

            // 回复、点赞
            mOperatorPanel.setPosition(idx);
            mOperatorPanel.setParentView(this);
            mOperatorPanel.fillValue(item);

            // 评论
            mTimeText.setTextColor(mActivity.getResources().getColor(R.color.forum_cor_post_time_text));
            // Send status 0 is a finished post, with comment, praise and row clicks enabled. 1 is
            // still sending, and any other value is handled as a failed send.
            if (item.getSendStatus() == 0) {
                mOperatorPanel.setCommentOnClickListener(new CommentClickListener(this));
                mOperatorPanel.setPraiseOnClickListerner(mOperatorPanel);
                // The row click reads the post from this view's tag, set at the start of
                // fillValue, and opens details without the comment flag.
                setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null && v.getTag() instanceof PostInfoBean) {
                            gotoPostDetailActivity((PostInfoBean) v.getTag(), false);
                        }
                    }
                });
                mLocalPost.setVisibility(GONE);
                mTimeText.setOnClickListener(null);

            } else if (item.getSendStatus() == 1) {
                // While sending, all clicks are removed and the time text shows the posting
                // message in place of the relative time.
                mOperatorPanel.setNullClick();
                mLocalPost.setVisibility(GONE);
                setOnClickListener(null);
                mTimeText.setText(R.string.forum_is_posing_tweet);
                mTimeText.setOnClickListener(null);
            } else {
                // 发布失败
                setOnClickListener(null);
                mOperatorPanel.setNullClick();
                mLocalPost.setVisibility(GONE);
                mTimeText.setText(R.string.forum_click_to_repost);
                mTimeText.setTextColor(Color.RED);

                // Resends with the local image paths; does nothing when the post has no forum
                // summary.
                mTimeText.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ForumPostInfo forumPostInfo = item.getMainPost();
                        List<ForumImageInfo> list = item.getImageList();
                        ForumSectionSummary summary = forumPostInfo.getForumSummary();
                        if (summary == null) {
                            return;
                        }
                        // Collects the local image paths in list order; a null or empty image list
                        // sends an empty list.
                        ArrayList<String> imageList = new ArrayList<String>();
                        if (list != null && !list.isEmpty()) {
                            for (ForumImageInfo imageInfo : list) {
                                imageList.add(imageInfo.getLocalImgUrl());
                            }
                        }
                        // Comments stay on unless the counter exists and reports its comment
                        // switch off.
                        boolean isComment = true;
                        CmtIrtObjectCounter counter = mPost.getCounter();
                        if (counter != null) {
                            isComment = counter.isCommentSwitch();
                        }

                        // Resends under the same post id with the title, article and attachment,
                        // starting the service through the application context.
                        PostAndThreadSendService.startSendPostService(mActivity.getApplicationContext(),
                                summary.getId(), forumPostInfo.getTitle(), forumPostInfo.getArticle(), imageList,
                                forumPostInfo.getId(), isComment, item.getAttachInfo());
                    }
                });
            }
            // Runs for every send status, so the comment previews always match the bound item.
            updateCommentInfoView(item);

            // Visibility is set on every bind, so a reused row hides a video left over from an
            // earlier post.
            if (item.getAttachInfo() != null) {
                mAttachVideoView.setVisibility(VISIBLE);
                mAttachVideoView.setAttachInfo(item.getAttachInfo(), false);
            } else {
                mAttachVideoView.setVisibility(GONE);
            }
        } else {
            LogUtil2.log(TAG, "item is null！");
        }
    }

    /**
     * Shows up to two comment previews, skipping null entries and ignoring any past the second.
     * Filling index 0 also hides the second preview, so a post with one comment does not keep an
     * earlier post's second preview.
     */
    private void updateCommentInfoView(PostInfoBean item) {
        
        // Each preview receives the main post's pid value.
        long postSenderUid = item.getMainPost().getPid();
        List<ThreadInfoBean> threadList = item.getThreadPost();
        // 有评论
        if (threadList != null && threadList.size() > 0) {
            mCommentContainerLayout.setVisibility(VISIBLE);
            for(int i = 0; i < item.getThreadPost().size(); i++) {
                ThreadInfoBean cib = item.getThreadPost().get(i);
                if(cib == null) {
                    continue;
                }
                switch (i) {
                    case 0:
                        mCommentLayout01.fillValue(cib, postSenderUid);
                        mCommentLayout01.setVisibility(VISIBLE);
                        mCommentLayout02.setVisibility(GONE);
                        break;                       
                    case 1:
                        mCommentLayout02.fillValue(cib, postSenderUid);
                        mCommentLayout02.setVisibility(VISIBLE);
                        break;
                    default:
                        break;

                }

                
            }
        }

        // 没有评论
        else {
            mCommentLayout01.setVisibility(GONE);
            mCommentLayout02.setVisibility(GONE);
            mMoreCommentText.setVisibility(GONE);
            mCommentContainerLayout.setVisibility(GONE);
        }
    }

    /**
     * Adds the new comment to the post stored in the given view's tag, then refreshes the
     * previews. This happens only while that post's comment list exists and holds at most two
     * entries. Exceptions are printed and dropped.
     */
    @Override
    public void updateCommentInfoInPostListItem(View view, ThreadInfoBean cib) {
        try {
            if (view != null && view.getTag() != null && view.getTag() instanceof PostInfoBean) {
                PostInfoBean pib = (PostInfoBean) view.getTag();
                if (pib != null && pib.isValidObject()) {
                    List<ThreadInfoBean> threadList = pib.getThreadPost();
                    if (threadList != null && threadList.size() <= 2) {
                        int len = threadList.size();
                        ContentLengthUtil.addThread(pib, cib);
                        if (pib.getThreadPost() != null && pib.getThreadPost().size() > 0) {
                            updateCommentInfoView(pib);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as the group container's tag so later binds can find the group view created on the
     * first bind.
     */
    private static class ViewHolder {
        private final IUserInfoGroupView mUserInfoGroupView;

        public ViewHolder(IUserInfoGroupView view) {
            this.mUserInfoGroupView = view;
        }
    }

    @Override
    public void onAttachDelete(@Nullable AttachInfo attachInfo) {

    }

    /**
     * Opens the gallery at index 0, the video, followed by the post's images. A local post uses
     * local file paths for both the preview and the full image; otherwise both are URLs built from
     * the image id. Always returns true.
     */
    @Override
    public boolean onAttachItemClick(@NotNull View view, @Nullable AttachInfo attachInfo) {
        List<GalleryData> data = new ArrayList<>();
        data.add(SocialGalleryVideo.newVideo(AttachPathHelper.getVideoPath(attachInfo, false), AttachPathHelper.getVideoPath(attachInfo, true), AttachPathHelper.getVideoMeta(attachInfo)));
        if (mPost.getImageList() != null && !mPost.getImageList().isEmpty()) {
            for (ForumImageInfo info : mPost.getImageList()) {
                if (mPost.isLocalPost()) {
                    data.add(GalleryImage.newImage(Uri.parse(info.getLocalImgUrl()), Uri.parse(info.getLocalImgUrl())));
                } else {
                    data.add(GalleryImage.newImage(Uri.parse(AttachPathHelper.getImageUrl(info.getId())), Uri.parse(AttachPathHelper.getOriginImageUrl(info.getId()))));
                }
            }
        }
        GalleryLauncher.startGallery(data, 0, mActivity);
        return true;
    }

    /**
     * Builds the same list as onAttachItemClick. When a video is present it takes index 0, so the
     * grid position shifts by one: tapping the third image (position 2) opens gallery index 3.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<GalleryData> data = new ArrayList<>();
        int selectPosition = position;
        if (mPost.getAttachInfo() != null) {
            data.add(SocialGalleryVideo.newVideo(AttachPathHelper.getVideoPath(mPost.getAttachInfo(), false), AttachPathHelper.getVideoPath(mPost.getAttachInfo(), true), AttachPathHelper.getVideoMeta(mPost.getAttachInfo())));
            selectPosition = selectPosition + 1;
        }
        if (mPost.getImageList() != null && !mPost.getImageList().isEmpty()) {
            for (ForumImageInfo info : mPost.getImageList()) {
                if (mPost.isLocalPost()) {
                    data.add(GalleryImage.newImage(Uri.parse(info.getLocalImgUrl()), Uri.parse(info.getLocalImgUrl())));
                } else {
                    data.add(GalleryImage.newImage(Uri.parse(AttachPathHelper.getImageUrl(info.getId())), Uri.parse(AttachPathHelper.getOriginImageUrl(info.getId()))));
                }
            }
        }
        GalleryLauncher.startGallery(data, selectPosition, mActivity);
    }


    /**
     * 悬赏选项
     */
    protected TextView mListRewardTv;
    /**
     * When rewards are not supported nothing changes, so the stub stays uninflated and any earlier
     * reward text is left as it was.
     */
    private void updateRewardTv() {
        if (RewardManager.INSTANCE.isRewardSupported()) {
            if (mListRewardTv == null) {
                ViewStub listStub = (ViewStub)findViewById(R.id.vs_mic_view_list_reward);
                // Setting the inflated id lets the findViewById below find the new view under that
                // id.
                listStub.setInflatedId(R.id.tv_mic_view_list_reward);
                listStub.setLayoutResource(R.layout.forum_layout_list_reward);
                listStub.inflate();
                mListRewardTv = (TextView) findViewById(R.id.tv_mic_view_list_reward);
                mListRewardTv.setOnClickListener(new RewardClickListener(this));
            }
            mListRewardTv.setVisibility(VISIBLE);
            // The text is rebuilt from mPost on every bind, so a reused row shows the current
            // post's reward.
            mListRewardTv.setText(RewardManager.INSTANCE.getRewardText(getContext(), mPost));
        }
    }
}
