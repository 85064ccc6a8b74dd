/*
 * Header of a comment detail screen. The constructors inflate a layout and wire the click
 * handlers, and fillValue binds one ThreadInfoBean to the author, content, images, counters and
 * action buttons. A praise tap flips the local state at once, updates the panel and counter, and
 * starts a PostSendTask with this view as callback; processOnPostExecute then clears the in-flight
 * flag. A delete tap passes a block check and a confirm dialog before the registered listener is
 * told. fillValue must run before a praise tap or refreshCommentCountAfterDelete, because both
 * read mThread.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.AppSession;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.util.TimeFormatUtils;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.callback.TaskCallback;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.AtTagInserter;
import com.nd.schoollife.ui.common.util.AvatarLoader;
import com.nd.schoollife.ui.common.util.ContentLengthUtil;
import com.nd.schoollife.ui.common.util.PermissionChecker2;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.post.listener.ReplyClickListener;
import com.nd.schoollife.ui.post.task.PostSendTask;
import com.nd.schoollife.ui.square.callback.UserDisplayCallback;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.accountclient.core.User;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.product.android.ui.widget.ProTextView;

/**
 * 评论详情页面头部View
 * 
 */
public class CommentDetailHeaderView extends LinearLayout implements TaskCallback {
	public interface PraiseOnClickListener {

		/**
		 * Called with the new praise state right after the local toggle, before the request
		 * finishes.
		 */
		public void onPrasieReplyClick(boolean isPraisedNow);

	}

	public interface DeleteCommentOnClickListener {

		/**
		 * Receives the delete button, whose tag holds the ThreadInfoBean bound in fillValue.
		 */
		public void onDeleteCommentClick(View view);

	}

	private PraisePanel mPraiseIBtn;
	private Button mReplyIBtn;
	private LinearLayout mReplyActionLayout;
	private LinearLayout mPraiseActionLayout;
	private Button mDeleteCommentBtn;
	private LinearLayout mDeleteCommentLayout;
	private TextView mFloorText;
	private TextView mTimeText;
	private ProTextView contentView;
	private TextView mReplyCount;
	private TextView mPraiseCount;
	private TextView mNickNameText;
	private CircleImageView mLogoCiv;
	private WrapContentGridView mImageGridView;
	private ThreadInfoBean mThread;
	/**
	 * Category id taken from the section in fillValue and sent with a praise request; it stays
	 * null if the section or its category info is missing.
	 */
	private String mForumCategory;
	// 当前评论是否被赞过
	private boolean isPraise = false;
	/**
	 * Set when a praise or cancel request starts and cleared in processOnPostExecute; while it is
	 * true, further praise taps are ignored.
	 */
	private boolean isPraisingOrCancel = false;
	private PraiseOnClickListener mPraiseOnClickListener;
	private DeleteCommentOnClickListener mDeleteCommentOnClickListener;
	Context mCtx;
	InputContentViewManager mInputContentManager;

	public CommentDetailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		initView(mCtx);
	}

	public CommentDetailHeaderView(Context context, InputContentViewManager inputContentViewManager) {
		super(context);
		mCtx = context;
		initView(mCtx);
		// Stored after initView, but the reply handler reads this field only at click time, so it
		// can also be supplied later through setInputContentViewManager.
		mInputContentManager = inputContentViewManager;
	}

	public void setDeleteCommentOnClickListener(DeleteCommentOnClickListener mDelClickListener) {
		this.mDeleteCommentOnClickListener = mDelClickListener;
	}

	public void setPraiseOnClickListener(PraiseOnClickListener praiseOnClickListener) {
		mPraiseOnClickListener = praiseOnClickListener;

	}

	private void initView(Context ctx) {
	
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.forum_comment_detail_header_layout, this);

		mDeleteCommentLayout = (LinearLayout) findViewById(R.id.ll_comment_delete);
		mDeleteCommentBtn = (Button) findViewById(R.id.btn_comment_delete);
		// Taps on the whole delete row are forwarded to the button, so both go through the same
		// block check and dialog; fillValue removes this forwarding when deleting is not allowed.
		mDeleteCommentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDeleteCommentBtn.performClick();
			}
		});

		mDeleteCommentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				/**
				 * 增加该view的权限检查
				 * 1.如果没有参数传进来，那就不进行权限检查
				 */
				boolean blockedFlag = false;
				// The block check runs only when the button's tag is a ThreadInfoBean, which
				// fillValue sets; with no tag, blockedFlag stays false and the dialog still opens.
				if(null != mDeleteCommentBtn.getTag() 
						&& mDeleteCommentBtn.getTag() instanceof ThreadInfoBean) {
					
					ThreadInfoBean tmpThreadInfo = (ThreadInfoBean)mDeleteCommentBtn.getTag();
					blockedFlag = PermissionChecker2.isBlocked(
							mCtx,
							tmpThreadInfo.getSection(), "thread_del");
				}
				if(!blockedFlag) {
					// The dialog is shown through the hosting BaseSchoollifeActivity unwrapped
					// from the context; if none is found, the tap does nothing.
					final BaseSchoollifeActivity baseActivity = (BaseSchoollifeActivity) StyleUtils.contextThemeWrapperToActivity(mCtx);
					if (baseActivity != null) {
						baseActivity.showConfirmDialog(mCtx.getString(R.string.forum_str_submit_dialog_title), mCtx
								.getString(R.string.forum_confirm_delete_thread), "", "", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Confirm tells the listener first and then closes the dialog;
								// cancel only closes it.
								if (mDeleteCommentOnClickListener != null) {
									mDeleteCommentOnClickListener.onDeleteCommentClick(mDeleteCommentBtn);
								}
								if (baseActivity != null) {
									baseActivity.dismissDialog();
								}

							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (baseActivity != null) {
									baseActivity.dismissDialog();
								}

							}
						});
					}
				}	
			}
		});
		mReplyActionLayout = (LinearLayout) findViewById(R.id.ll_reply);
		// Row taps are forwarded to the reply button, whose own handler is installed in fillValue.
		mReplyActionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mReplyIBtn != null) {
					mReplyIBtn.performClick();
				}
			}
		});
		
		mPraiseActionLayout = (LinearLayout) findViewById(R.id.ll_praise);
		// Row taps are forwarded to the praise panel, whose handler is also installed in
		// fillValue.
		mPraiseActionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPraiseIBtn != null) {
					mPraiseIBtn.performClick();
				}
			}
		});
		
		// Clears any click listener on the header itself.
		setOnClickListener(null);
		mNickNameText = (TextView) findViewById(R.id.tv_nickname);
		mNickNameText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mLogoCiv = (CircleImageView) findViewById(R.id.civ_avatar);
		mLogoCiv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the avatar page only when this view's tag holds a User; any other tag or
				// none leaves the tap without effect.
				Object tag = v.getTag();
				if (tag != null && tag instanceof User) {
					User userInfo = (User) tag;
					ForumComponent.goAvatarPage(mCtx, userInfo);
				}
			}
		});
		contentView = (ProTextView) findViewById(R.id.ptv_content);
		ViewStub stubAttachment = (ViewStub)findViewById(R.id.vs_attachment);
		// The stub is switched to the image layout and inflated at once, so mImageGridView is set
		// before fillValue uses it.
		stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
		
		mImageGridView = (WrapContentGridView)stubAttachment.inflate().findViewById(R.id.wcg_post_imgs);
		mReplyIBtn = (Button) findViewById(R.id.btn_reply);
		mReplyCount = (TextView) findViewById(R.id.tv_reply_count_detail);
		mPraiseIBtn = (PraisePanel) findViewById(R.id.btn_praise);
		mPraiseCount = (TextView) findViewById(R.id.tv_praise_count_detail);
		mFloorText = (TextView) findViewById(R.id.tv_floor);
		mTimeText = (TextView) findViewById(R.id.tv_time);

	}

	/**
	 * The request needs the section's fields, so a thread without a section returns early.
	 * isPraise is flipped before the task runs, so the panel, the listener and the request all use
	 * the new state. Task code 6 sends praise with eight arguments, code 7 sends the cancel with
	 * three, and both report back to processOnPostExecute.
	 */
	private void setDoOrCancelPraiseClick() {
		if (isPraisingOrCancel) {
			return;
		}
		if (null == mThread.getSection()) {
			return;
		}
		isPraisingOrCancel = true;
		isPraise = !isPraise;// 提前设置
		if (mPraiseIBtn != null) {
			mPraiseIBtn.updatePraisePanel(isPraise, AppSession.getUid(), null, 0);
		}
		if (mPraiseOnClickListener != null) {
			mPraiseOnClickListener.onPrasieReplyClick(isPraise);
		}

		if (isPraise)// 赞
		{
			PostSendTask postTask = new PostSendTask(mCtx, 6, CallStyle.CALL_STYLE_SUBMIT,
					this);
			postTask.execute(new String[] { mThread.getThreadId(),
					String.valueOf(mThread.getThreadInfo().getUid()), mForumCategory, mThread.getSection().getCerMark(),
					mThread.getSection().getId(), mThread.getSection().getScopeType(), mThread.getSection().getScopeId(),
					"THREAD" });
		} else {
			PostSendTask postTask = new PostSendTask(mCtx, 7, CallStyle.CALL_STYLE_SUBMIT,
					this);
			postTask.execute(new String[] { String.valueOf(mThread.getThreadId()),
					mThread.getThreadInfo().getUid() + "", "THREAD" });
		}
		CmtIrtObjectCounter cmtIrtObjectCounters = mThread.getCmtIrtObjectCounters();
		// The cached counter is changed locally. For example, 3 praises become 4 on praise; on
		// cancel 3 becomes 2, and 0 stays 0 instead of going negative.
		if (cmtIrtObjectCounters != null) {// 更新首条状态 ，赞数+1或者-1
			cmtIrtObjectCounters.setPraised(isPraise);
			int praise;
			if (isPraise) {
				praise = cmtIrtObjectCounters.getPraise() + 1;
			} else {
				praise = 0;
				if (cmtIrtObjectCounters.getPraise() > 0) {
					praise = cmtIrtObjectCounters.getPraise() - 1;
				}
			}
			cmtIrtObjectCounters.setPraise(praise);
			setPraiseAndReplyNum(cmtIrtObjectCounters.getPraise(), mPraiseCount);
		}
	}

	/**
	 * Counts above zero are formatted by AtTagInserter.formatCount; zero or negative counts leave
	 * the label empty.
	 */
	private void setPraiseAndReplyNum(int number, TextView numberLable) {
		if (number > 0) {
			String wbCount = AtTagInserter.formatCount(number);
			numberLable.setText(wbCount);
		} else {
			numberLable.setText("");
		}
	}

	/**
	 * A null cib changes nothing. The counters are bound only when the counter object exists, and
	 * everything else only when the thread info exists. topicSenderUid, scopeType, scopeRole and
	 * forumCreatorUid are used only in the delete-permission decision.
	 */
	public void fillValue(int pageMode, final ThreadInfoBean cib, long topicSenderUid, int scopeType, int scopeRole,
			long forumCreatorUid, boolean isCommentOpen) {
		if (null != cib) {
			mThread = cib;
			CmtIrtObjectCounter cmtIrtObjectCounter = cib.getCmtIrtObjectCounters();
			if (cmtIrtObjectCounter != null) {
				isPraise = cmtIrtObjectCounter.isPraised();
				mPraiseIBtn.hideContentText();
				mPraiseIBtn.setPraiseIcon(isPraise);
				setPraiseAndReplyNum(cmtIrtObjectCounter.getPraise(), mPraiseCount);
				setPraiseAndReplyNum(cmtIrtObjectCounter.getComment(), mReplyCount);
			}
			final ForumThreadInfo forumThreadInfo = cib.getThreadInfo();
			if (null != forumThreadInfo) {
				if (null != mThread.getSection() && null != mThread.getSection().getCategoryInfo()) {
					mForumCategory = mThread.getSection().getCategoryInfo().getId();
				}
				int textSize = (int) contentView.getPaint().getTextSize();
				contentView.setText(ContentLengthUtil.formatContent(mCtx, forumThreadInfo.getContent(), textSize,
						textSize));
				contentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
				
				mImageGridView.bindImageData(mCtx, cib.getImageInfoList(),null,false,cib.isLocal(),false);
				
				// Stores the bean under forum_first_tag on the reply button, apart from its
				// default tag.
				mReplyIBtn.setTag(R.id.forum_first_tag, cib);
				UserAdapterHelper.displayUser(cib.getThreadInfo().getUid(), mNickNameText, new UserDisplayCallback());
				mReplyIBtn.setVisibility(View.VISIBLE);
				// When comments are closed, the button gets the forbidden drawable and both the
				// button and its row are disabled.
				mReplyIBtn.setBackgroundResource(isCommentOpen ? R.drawable.forum_btn_comment_bg
						: R.drawable.social_weibo_list_icon_comments_forbid);
				mReplyIBtn.setEnabled(isCommentOpen);
				mReplyActionLayout.setEnabled(isCommentOpen);
				AvatarLoader.displayAvatar(mCtx, forumThreadInfo.getUid(), mLogoCiv);
				// This tag is what the delete handler checks for blocking and what the listener
				// receives through the button.
				mDeleteCommentBtn.setTag(cib);
				
				// When deleting is not allowed, the button is hidden and the row's forwarding
				// listener is removed, so row taps do nothing either.
				if (RoleAuthority.CommentRole.isDeleteCommentEnableInPostDetail(forumThreadInfo.getUid(),
						topicSenderUid, AppSession.getUid(), scopeType, scopeRole, forumCreatorUid)) {
					mDeleteCommentBtn.setVisibility(View.VISIBLE);
				} else {
					mDeleteCommentBtn.setVisibility(View.GONE);
					mDeleteCommentLayout.setOnClickListener(null);
				}
				// The floor number is formatted into the forum_str_post_level_count string
				// resource.
				mFloorText.setText(String.format(mCtx.getString(R.string.forum_str_post_level_count),
						forumThreadInfo.getFloor()));
				mTimeText.setText(TimeFormatUtils.getRelativeTime(mCtx, forumThreadInfo.getCreatedAt().getTime()));
				mReplyIBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					@RbacCheck(
							code="com.nd.social.forum.post_thread_reply_button", 
							componentId="com.nd.social.forum")
					
					public void onClick(View view) {
						// Each tap checks the section for a "comment_add" block and, if not
						// blocked, builds a new ReplyClickListener with the current input manager.
						boolean blockedFlag = PermissionChecker2.isBlocked(
								mCtx,
								cib.getSection(), "comment_add");
						if(!blockedFlag) {
							new ReplyClickListener(InputContentViewManager.COMMENT_TYPE.REPLY, mInputContentManager, cib.getSection()).onClick(view);
						}	
					}
				});
				// The praise handler is installed only here, so praise taps do nothing until
				// thread info has been bound.
				mPraiseIBtn.setPraiseOnClickListerner(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setDoOrCancelPraiseClick();

					}
				});
			}
		}

	}

	public void setInputContentViewManager(InputContentViewManager manager) {
		mInputContentManager = manager;

	}

	@Override
	public void processOnPostExecute(int what, CallStyle callStyle, Object result) {
		if (what == 6) {
			isPraisingOrCancel = false;
		} else if (what == 7) {
			isPraisingOrCancel = false;
		}

	}

	/**
	 * Lowers the cached comment count by one with a floor of zero, so 1 becomes 0 and 0 stays 0.
	 * The label is then refreshed, which leaves it empty at zero.
	 */
	public void refreshCommentCountAfterDelete() {
		CmtIrtObjectCounter cmtIrtObjectCounters = mThread.getCmtIrtObjectCounters();
		if (cmtIrtObjectCounters != null) {
			int count = 0;
			// 评论数最小为0
			if (cmtIrtObjectCounters.getComment() > 0) {
				count = cmtIrtObjectCounters.getComment() - 1;
			}
			cmtIrtObjectCounters.setComment(count);
			setPraiseAndReplyNum(cmtIrtObjectCounters.getComment(), mReplyCount);
		}
	}
}
